/*
 * Runs the built plug-in jar inside StandInServer in a separate JVM, types console lines into its
 * stdin and checks the text it writes to a log file. Each test starts a StandIn in the JUnit
 * temporary folder. It then pairs send, which marks the current end of the log, with await, which
 * polls until every expected text appears after that mark. Each test ends with stop, which returns
 * the whole log. Tests that restart the server in one folder build on the config and latest-87853
 * files the earlier run left there.
 */
package me.rensalin.deluxewelcomer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInServer;

/** Each test runs the built plug-in in the stand-in server and types console lines. */
class DeluxeWelcomerIT {
    /**
     * JUnit gives each test a fresh empty folder, so every test starts with no config and no
     * latest-87853 file.
     */
    @TempDir
    Path folder;

    /**
     * Relative paths resolve against the working directory, so the tests must run from the project
     * root where src/ and target/ live.
     */
    private Path assertBundledConfig() throws Exception {
        Path config = folder.resolve("plugins/DeluxeWelcomer/config.yml");
        // The plug-in's written config must equal the bundled resource byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/resources/config.yml")), Files.readAllBytes(config));
        return config;
    }

    @Test
    void enableWritesTheBundledConfigOnlyWhenNoneIsThere() throws Exception {
        // A first start and stop in the empty folder should write the bundled config.
        new StandIn(folder).stop();
        byte[] edited = "GlobalNewPlayerMessage: \"&bHi %player%\"".getBytes(UTF_8);
        // The file is replaced with a single key, so the next start shows whether enabling
        // overwrites an existing file.
        Path config = Files.write(assertBundledConfig(), edited);
        StandIn server = new StandIn(folder);
        // The private welcome still appears although the edited file lacks its key, because keys
        // the file omits fall back to the bundled defaults.
        server.send("join Al").await("[Al] §7Welcome, §eAl§7!", "\n§bHi Al\n");
        server.stop();
        // Enabling a second time left the edited bytes untouched.
        assertArrayEquals(edited, Files.readAllBytes(config));
    }

    @Test
    void disablePrintsTheShutdownBanner() throws Exception {
        // stop returns the whole log, so the banner printed during onDisable is included.
        assertTrue(new StandIn(folder).stop().contains("|_|§c   The plugin is now shut down.\n"));
    }

    @Test
    void joinPicksTheNewReturningOrSpecialMessages() throws Exception {
        StandIn server = new StandIn(folder);
        // A first join gets the new-player pair even with DWLCM.special.
        server.send("join Bo", "join Al DWLCM.special").await("[Al] §7Welcome, §eAl§7!", "[Bo] §eAl §7is new here!", "\n§eAl §7is new here!");
        // Al's second join counts as returning because the server remembers every name that joined
        // before, and Bo, still online, sees the broadcast.
        server.send("quit Al", "join Al").await("[Al] §7Welcome back, §eAl§7!", "[Bo] §a+ §7Al", "\n§a+ §7Al\n");
        // Permission names match ignoring case, so dwlcm.SPECIAL selects the special returning
        // messages.
        server.send("quit Al", "join Al dwlcm.SPECIAL").await("[Al] §7Welcome back, §6Al§7!", "[Bo] §a+ §6§lAl", "\n§a+ §6§lAl\n");
        server.stop();
    }

    @Test
    void leavePicksTheSpecialOrPlainMessage() throws Exception {
        StandIn server = new StandIn(folder);
        // Each text spans Bo's copy of the quit broadcast and then the console's copy, since
        // online players get it before the console, and Al, already removed, gets none.
        server.send("join Bo", "join Al DWLCM.special", "quit Al").await("[Bo] §c- §6§lAl\n§c- §6§lAl\n");
        server.send("join Al", "quit Al").await("[Bo] §c- §7Al\n§c- §7Al\n");
        server.stop();
    }

    @Test
    void dwShowsTheInfoScreenWithItsLinks() throws Exception {
        StandIn server = new StandIn(folder);
        String hover = "\"},\"hoverEvent\":{\"action\":\"show_text\",\"contents\":\"Click Me\"}";
        // Bo holds no permissions yet gets the info screen, and the links arrive through
        // spigot().sendMessage, printed as the component's serialized JSON.
        server.send("join Bo", "as Bo dw").await("[Bo] §f§e§lDeluxe§6§lWelcomer§8 v1.0.1 \n",
                "[Bo] {\"color\":\"yellow\",\"clickEvent\":{\"action\":\"open_url\",\"value\":\"https://resources.example/members/example-author" + hover,
                "https://marketplace.example/profile/example-author" + hover + ",\"text\":\"   [Songoda]\"}],\"text\":\"[Spigot]\"}\n",
                "https://chat.example/invite" + hover + ",\"text\":\"[Discord Server]\"}\n");
        server.stop();
    }

    @Test
    void dwReloadRereadsTheConfigOrWritesAMissingOneAnew() throws Exception {
        StandIn server = new StandIn(folder);
        // Seeing the join on the console proves onEnable has finished writing the config before
        // the test overwrites it.
        server.send("join Bo DWLCM.reload").await("\n§eBo");
        Path config = Files.write(assertBundledConfig(), "GlobalJoinMessage: \"&bBack %player%\"".getBytes(UTF_8));
        // After the reload, the rejoin uses the new GlobalJoinMessage, and later quits fall back
        // to the default plain message.
        server.send("as Bo dw reload", "quit Bo", "join Bo DWLCM.reload").await("§6§lWelcomer§7 config has been reloaded.", "\n§bBack Bo\n");
        Files.delete(config);
        // With the file gone, reload reports it missing and writes it anew.
        server.send("as Bo dw reload", "quit Bo").await("§6§lWelcomer§c config file.\n[Bo] §f⊱§7 Creating a new one.", "\n§c- §7Bo\n");
        Files.delete(assertBundledConfig());
        Files.delete(config.getParent());
        // Bo must rejoin first, because "as" needs an online player and the previous quit took him
        // offline; removing the folder too exercises the missing-folder branch.
        server.send("join Bo DWLCM.reload", "as Bo dw reload", "quit Bo").await("§6§lWelcomer§c folder.\n[Bo] §f⊱§7 Creating a new one.", "\n§c- §7Bo\n");
        server.stop();
        // The config written by the last reload again equals the bundled one.
        assertBundledConfig();
    }

    @Test
    void dwRefusesMissingPermissionBadArgumentsAndTheConsole() throws Exception {
        StandIn server = new StandIn(folder);
        // Cy holds no permissions, so reload is refused, an unknown argument lists the valid ones,
        // and a bare dw from the console is refused because it is not a player.
        server.send("join Cy", "as Cy dw reload", "as Cy dw foo", "dw").await("[Cy] §cSorry Cy, you can't do that.\n",
                "[Cy] §f⊱§c Invalid args provided.\n[Cy] §f⊱§7 Valid args: reload.\n", "\n§cYou have to be a player to execute this command.\n");
        server.stop();
    }

    @Test
    void tabOffersReloadForAMatchingFirstArgumentOnly() throws Exception {
        StandIn server = new StandIn(folder);
        // RE completes ignoring case, x matches nothing, and the trailing space makes an empty
        // second argument, for which nothing is offered; each list prints on its own console line.
        server.send("join Bo", "tab Bo dw RE", "tab Bo dw x", "tab Bo dw reload ").await("\n[reload]\n[]\n[]\n");
        server.stop();
    }

    @Test
    void updateCheckPrintsTheBannerForTheLatestVersionOrOnlyLogs() throws Exception {
        StandIn server = new StandIn(folder);
        // No latest-87853 file exists yet, so reading the update address fails and the check only
        // logs.
        server.await("Cannot look for updates: ");
        server.send("join Al").await("\n§eAl");
        // Without an answer, no version banner is printed.
        assertFalse(server.stop().contains("version"));
        // The file's first word, 1.0.1, equals the jar's version, so only the up-to-date line
        // appears.
        Files.write(folder.resolve("latest-87853"), "1.0.1".getBytes(UTF_8));
        String latest = new StandIn(folder).stop();
        assertTrue(latest.contains("Running the latest version §61.0.1\n") && !latest.contains("A new version"), latest);
        // Only the first word counts, so " (new)" is ignored and 1.0.2 is reported as newer than
        // 1.0.1.
        Files.write(folder.resolve("latest-87853"), "1.0.2 (new)".getBytes(UTF_8));
        String update = new StandIn(folder).stop();
        assertTrue(update.contains("A new version of DeluxeWelcomer is available. \n") && update.contains("version: §61.0.1§7, Latest version: §61.0.2\n")
                && update.contains("Download it here: §ehttps://www.spigotmc.org/resources/deluxewelcomer.87853/\n"), update);
    }

    /** The stand-in server in a JVM of its own, run in the folder (the update check reads its latest-87853). */
    static final class StandIn {
        /**
         * Holds the server's stdout and stderr merged; output rereads it on every poll.
         */
        private final Path log;
        private final Process process;
        private final PrintStream console;
        /**
         * Index into output() of the last character before the text the latest send caused; await
         * searches from here.
         */
        private int mark;

        StandIn(Path folder) throws Exception {
            Files.createDirectories(folder.resolve("plugins"));
            // Needs the jar already built under target with exactly this name, and replaces any
            // copy an earlier run left.
            Files.copy(Paths.get("target/DeluxeWelcomer-1.0.1.jar"), folder.resolve("plugins/DeluxeWelcomer.jar"), StandardCopyOption.REPLACE_EXISTING);
            // Locates the jar holding StandInServer on the test class path; it is started with
            // -jar, so it must be a runnable jar.
            String server = Paths.get(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
            log = folder.resolve("log");
            // Runs the tests' own java inside the folder so the server's relative plugins/ path
            // resolves there; the update address becomes the folder URI plus "latest-", and the
            // tests expect the check to read latest-87853 from it.
            process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Ddeluxewelcomer.updateUrl=" + folder.toUri() + "latest-",
                    "-jar", server).directory(folder.toFile()).redirectErrorStream(true).redirectOutput(log.toFile()).start();
            // Autoflush delivers each line at once, in UTF-8 to match the server's reader.
            console = new PrintStream(process.getOutputStream(), true, "UTF-8");
        }

        private String output() throws Exception {
            // The leading newline lets a text beginning with \n match the very first log line too.
            return "\n" + new String(Files.readAllBytes(log), UTF_8);
        }

        StandIn send(String... lines) throws Exception {
            // Worked example: with the log holding "A\n", output() is "\nA\n" of length 3, so mark
            // is 2, the final newline, and a later line B is found as "\nB".
            mark = output().length() - 1;
            for (String line : lines) {
                console.println(line);
            }
            return this;
        }

        /** Waits, a minute at most, until what the last send printed holds each text (a console line follows a newline). */
        String await(String... texts) throws Exception {
            long end = System.currentTimeMillis() + 60_000;
            // Each text is searched from the mark on its own, so the order of the texts in the
            // output is not checked.
            for (String text : texts) {
                while (output().indexOf(text, mark) < 0) {
                    if (System.currentTimeMillis() > end) {
                        // On timeout, everything printed since the mark is shown.
                        throw new AssertionError("no '" + text + "' in:" + output().substring(mark));
                    }
                    Thread.sleep(20);
                }
            }
            return output().substring(mark);
        }

        /** All the server printed, the asynchronous lines included. */
        String stop() throws Exception {
            // Closing stdin after "stop" also ends the server's read loop at end of input.
            console.println("stop");
            console.close();
            // Returns after a minute at most, without killing the process.
            process.waitFor(60, TimeUnit.SECONDS);
            return output();
        }
    }
}
