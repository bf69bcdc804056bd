/*
 * Builds a Host, launches the app and prints its screen twice: once at launch and again after
 * letting it run for two seconds. It then reads one command per line from stdin and calls the
 * matching Host method, usually followed by a short wait so the app can react, then prints the
 * screen again. The loop ends on quit or when stdin closes, and Host.stop runs in both cases.
 */
package sex.only.start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The start: the app launched under Robolectric with the backend stand-in behind it, driven by line
 * commands on stdin (run by the README's start command through JUnit's runner):
 * screen | tap <id-name|visible text|marker N> | long <id-name|visible text> | type <id-name> <text> |
 * back | wait [ms] | network on|off | push | quit. The screen is printed after each command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * The whole interactive session runs inside this one JUnit test under Robolectric.
     */
    @Test
    public void run() throws Exception {
        Host host = new Host();
        System.out.println("backend stand-in on port " + host.backend.getPort());
        host.launch();
        System.out.print(host.screen());
        host.waitFor(2000);
        System.out.print(host.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        System.out.print("> ");
        System.out.flush();
        while ((line = in.readLine()) != null) {
            line = line.trim();
            // A limit of 3 keeps everything after the id as words[2], so "type name Ann Lee" types
            // "Ann Lee".
            String[] words = line.split("\\s+", 3);
            try {
                switch (words[0]) {
                    // An empty line falls through to screen, so it only reprints the screen.
                    case "":
                    case "screen":
                        break;
                    case "tap":
                        // The argument is taken from the whole trimmed line, so text with spaces
                        // stays whole; a bare "tap" throws StringIndexOutOfBoundsException, which
                        // is caught below.
                        host.tap(line.substring(4).trim());
                        host.waitFor(300);
                        break;
                    case "long":
                        host.longTap(line.substring(5).trim());
                        host.waitFor(300);
                        break;
                    case "type":
                        host.type(words[1], words.length > 2 ? words[2] : "");
                        break;
                    case "back":
                        host.back();
                        host.waitFor(300);
                        break;
                    case "wait":
                        host.waitFor(words.length > 1 ? Long.parseLong(words[1]) : 1000);
                        break;
                    case "network":
                        // Any argument other than "off", or no argument, turns the network on.
                        host.network(!"off".equals(words.length > 1 ? words[1] : "on"));
                        host.waitFor(300);
                        break;
                    case "push":
                        System.out.println("pushes delivered: " + host.push());
                        host.waitFor(300);
                        break;
                    case "quit":
                        host.stop();
                        return;
                    default:
                        System.out.println("commands: screen, tap <id|text|marker N>, long <id|text>, type <id> <text>, back, wait [ms], network on|off, push, quit");
                        // Skips the screen print after the help text.
                        continue;
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            System.out.print(host.screen());
            System.out.print("> ");
            System.out.flush();
        }
        host.stop();
    }
}
