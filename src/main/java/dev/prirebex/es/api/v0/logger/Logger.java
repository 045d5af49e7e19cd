package dev.prirebex.es.api.v0.logger;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import net.minecraft.server.MinecraftServer;

/**
 * Info and warnings go to the console. Once file logging is initialized, every level, debug too,
 * also goes to the log file, which is shared by all loggers so that the library's messages land
 * in the same file as the mod's.
 */
public class Logger {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Static so that every Logger instance writes to one file. It is read and replaced only under
     * the Logger.class lock.
     */
    private static PrintWriter file;

    private final String name;

    public Logger(String name) {
        this.name = name;
    }

    public void debug(String message) {
        log("DEBUG", message, false);
    }

    public void info(String message) {
        log("INFO", message, true);
    }

    public void warn(String message) {
        log("WARN", message, true);
    }

    private void log(String level, String message, boolean console) {
        String line = "[" + level + "] [" + name + "] " + message;
        // Console output happens outside the lock, so its lines may come out in a different order
        // than in the file.
        if (console) System.out.println(line);
        synchronized (Logger.class) {
            if (file != null) {
                file.println(LocalDateTime.now().format(TIME) + " " + line);
                // Flushed after each line so entries are on disk even if close is never called.
                file.flush();
            }
        }
    }

    /**
     * Opens (appending to) the file name.log in the directory under the server's directory.
     */
    public void initializeFileLogging(MinecraftServer server, String directory, String name) {
        // The name parameter hides the logger's own name field and sets only the file name.
        Path dir = server.getServerDirectory().resolve(directory);
        try {
            Files.createDirectories(dir);
            PrintWriter writer = new PrintWriter(Files.newBufferedWriter(dir.resolve(name + ".log"),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND));
            // The new writer is opened before the lock is taken. close takes the same lock, which
            // is reentrant, so no line can reach a writer after it is closed.
            synchronized (Logger.class) {
                close();
                file = writer;
            }
        } catch (IOException e) {
            // On failure the previous file, if any, stays open and in use.
            warn("Could not open the log file in " + dir + ": " + e.getMessage());
        }
    }

    public void close() {
        synchronized (Logger.class) {
            if (file != null) file.close();
            file = null;
        }
    }
}
