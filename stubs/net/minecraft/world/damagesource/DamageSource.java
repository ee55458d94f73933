// Stands in for the game's DamageSource: what killed an entity (the stand-in records nothing of it).
package net.minecraft.world.damagesource;

public class DamageSource {
}
