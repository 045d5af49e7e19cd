// Stand-in for Minecraft's MinecraftServer: its folder, its players, its task queue and, for a
// singleplayer world, its owner.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.server.players.PlayerList;

public class MinecraftServer {

    private final Path serverDirectory;
    private final GameProfile singleplayerProfile;
    private final PlayerList playerList = new PlayerList();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    /**
     * @param singleplayerProfile the world's owner, or null for a dedicated server
     */
    public MinecraftServer(Path serverDirectory, GameProfile singleplayerProfile) {
        this.serverDirectory = serverDirectory;
        this.singleplayerProfile = singleplayerProfile;
    }

    public Path getServerDirectory() {
        return serverDirectory;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public boolean isSingleplayerOwner(GameProfile profile) {
        return singleplayerProfile != null && singleplayerProfile.id().equals(profile.id());
    }

    /**
     * Queues the task for the server thread, which runs it in runAllTasks.
     */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runAllTasks() {
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) task.run();
    }
}
