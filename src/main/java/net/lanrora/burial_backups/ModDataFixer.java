/*
 * Upgrades stored death data to the running game's format before it is decoded. Client data holds
 * a "deaths" list; server data holds a "deaths" map from UUID string to such a list. Each death
 * gets an optional field rename based on the stored mod version, and its death message and item
 * stacks go through the game's own DataFixer from the stored game version to the current one. When
 * a value has the wrong shape or is absent, it is returned unchanged instead of failing.
 */
package net.lanrora.burial_backups;

import com.mojang.datafixers.DataFixUtils;
import com.mojang.datafixers.DataFixer;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Dynamic;

import java.util.stream.Collectors;

import net.minecraft.SharedConstants;
import net.minecraft.util.datafix.DataFixers;
import net.minecraft.util.datafix.fixes.References;

public class ModDataFixer {
    /**
     * Stored mod data versions below this value get the deathTime rename in fixDeath.
     */
    private static final int V0_1_5 = 261;
    private final DataFixer fixer = DataFixers.getDataFixer();
    private final int vOld, vNew, mOld;

    public ModDataFixer(int vanillaOldVersion, int modOldVersion) {
        this.vOld = vanillaOldVersion;
        // The target is the data version of the running game, read once when the fixer is built.
        this.vNew = SharedConstants.getCurrentVersion().dataVersion().version();
        this.mOld = modOldVersion;
    }

    /**
     * These static helpers match DualDataFixer.fix, so they can be passed as method references
     * where a fixer is expected.
     */
    public static <T> Dynamic<T> clientDataFixer(Dynamic<T> dynamic, int vanillaOldVersion, int modOldVersion) {
        return new ModDataFixer(vanillaOldVersion, modOldVersion).fixClientData(dynamic);
    }

    public static <T> Dynamic<T> serverDataFixer(Dynamic<T> dynamic, int vanillaOldVersion, int modOldVersion) {
        return new ModDataFixer(vanillaOldVersion, modOldVersion).fixServerData(dynamic);
    }

    public <T> Dynamic<T> fixClientData(Dynamic<T> dynamic) {
        return dynamic.update("deaths", this::fixDeathList);
    }

    public <T> Dynamic<T> fixServerData(Dynamic<T> dynamic) {
        // .deaths.<uuid>[]
        return dynamic.update("deaths", this::fixDeathMap);
    }

    @SuppressWarnings("OptionalUsedAsFieldOrParameterType")
    private <T> Dynamic<T> fixDeathMap(Dynamic<T> dynamic) {
        // Keys (player UUIDs) are kept as they are; if "deaths" is not a map, asMapOpt yields no
        // result and the input is returned unchanged.
        return DataFixUtils.orElse(dynamic.asMapOpt()
                .result()
                .map(st -> st.collect(Collectors.toMap(
                        Pair::getFirst,
                        e -> fixDeathList(e.getSecond())
                )))
                .map(dynamic::createMap)
        , dynamic);
    }

    @SuppressWarnings("OptionalUsedAsFieldOrParameterType")
    private <T> Dynamic<T> fixDeathList(Dynamic<T> dynamic) {
        // Each list element is treated as one death; a value that is not a list is left unchanged.
        return DataFixUtils.orElse(
                dynamic
                        .asStreamOpt()
                        .result()
                        .map(st -> st.map(this::fixDeath))
                        .map(dynamic::createList)
        , dynamic);
    }

    public <T> Dynamic<T> fixDeath(Dynamic<T> dynamic) {
        // data older than 0.1.5 used the camelCase field name
        if (mOld < V0_1_5) {
            dynamic = dynamic.renameField("deathTime", "death_time");
        }
        // death_message is a component
        dynamic = dynamic.update("death_message", component ->
                fixer.update(References.TEXT_COMPONENT, component, vOld, vNew));
        // items[], equipment{}: Inventory is a map codec, so its fields sit beside the others
        dynamic = fixInventory(dynamic);
        return dynamic;
    }

    /**
     * Upgrades each stack in items and each value of equipment through the ITEM_STACK fix while
     * keeping the slot keys; a field that is absent or has the wrong shape is left as it is.
     */
    @SuppressWarnings("OptionalUsedAsFieldOrParameterType")
    private <T> Dynamic<T> fixInventory(Dynamic<T> dynamic) {
        // items[]
        dynamic = dynamic.update("items", items ->
                DataFixUtils.orElse(
                        items
                                .asStreamOpt()
                                .result()
                                .map(st -> st.map(item ->
                                        fixer.update(References.ITEM_STACK, item, vOld, vNew)
                                ))
                                .map(items::createList)
                , items));
        // equipment{}
        dynamic = dynamic.update("equipment", equipment ->
                DataFixUtils.orElse(
                        equipment
                                .asMapOpt()
                                .result()
                                .map(st -> st.collect(Collectors.toMap(
                                        Pair::getFirst,
                                        entry -> fixer.update(References.ITEM_STACK, entry.getSecond(), vOld, vNew)
                                )))
                                .map(equipment::createMap)
                , equipment));
        return dynamic;
    }

    /**
     * Shape of the static client and server fixer functions: data in, both stored versions,
     * upgraded data out.
     */
    public interface DualDataFixer {
        <T> Dynamic<T> fix(Dynamic<T> dynamic, int vanillaOldVersion, int modOldVersion);
    }
}
