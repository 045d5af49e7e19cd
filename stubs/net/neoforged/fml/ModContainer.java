// Stand-in for NeoForge's ModContainer: the loaded mod that the host hands to its @Mod class.
package net.neoforged.fml;

public class ModContainer {}
