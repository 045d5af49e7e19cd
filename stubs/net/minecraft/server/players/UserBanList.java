// Stand-in for Minecraft's UserBanList: keeps its entries.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

public class UserBanList {

    private final List<UserBanListEntry> entries = new ArrayList<>();

    public void add(UserBanListEntry entry) {
        // Unlike Minecraft's list, nothing is written to a file.
        entries.add(entry);
    }

    public List<UserBanListEntry> getEntries() {
        return entries;
    }
}
