/*
 * Starts one shell process and writes commands to its standard input. It then reads standard
 * output until a marker line carries the command's exit status. runCommand is synchronized so one
 * command's output is not mixed with the next, and shutdown asks the shell to exit, then destroys
 * the process.
 */
package com.selnolix.logincenter.dataloader.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A shell process (for example "su") that runs commands one by one; each command's exit status
 * tells whether it succeeded.
 */
public class VirtualTerminal {

    private static final String DONE = "__vt_done__";

    private final Process process;
    private final OutputStream input;
    private final InputStream output;

    public VirtualTerminal(String shell) throws IOException {
        process = Runtime.getRuntime().exec(shell);
        input = process.getOutputStream();
        output = process.getInputStream();
    }

    public static class VTCommandResult {
        public final int exitValue;

        VTCommandResult(int exitValue) {
            this.exitValue = exitValue;
        }

        public boolean success() {
            return exitValue == 0;
        }
    }

    /** Runs one command and waits for its exit status. */
    public synchronized VTCommandResult runCommand(String command) throws IOException {
        // After the command, echo prints the marker and $?, the exit status of that command; a
        // command failing with status 1 yields the line "__vt_done__ 1", parsed as 1.
        input.write((command + "\necho " + DONE + " $?\n").getBytes());
        input.flush();
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = output.read()) != -1) {
            // Output is read one byte at a time and cast to char, so only single-byte text reads
            // as written; lines without the marker, such as the command's own output, are dropped.
            if (c != '\n') {
                line.append((char) c);
                continue;
            }
            String text = line.toString();
            line.setLength(0);
            int mark = text.indexOf(DONE);
            if (mark >= 0) {
                // The text after the marker is trimmed and parsed; anything but a number there
                // throws NumberFormatException.
                return new VTCommandResult(Integer.parseInt(text.substring(mark + DONE.length()).trim()));
            }
        }
        // End of stream before the marker means the shell has ended.
        throw new IOException("shell ended");
    }

    public void shutdown() {
        try {
            input.write("exit\n".getBytes());
            input.flush();
        } catch (IOException ignored) {
        }
        process.destroy();
    }
}
