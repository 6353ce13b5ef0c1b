/*
 * Runs a prepared process, collects its standard output lines and turns the result into an
 * IStatus. Standard error is discarded, and the output list is replaced on each exec, so getOutput
 * reflects the last run. A line containing the "**error**" marker makes the run fail, with the
 * text of those lines, marker removed, as the message. A run that exceeds the timeout fails only
 * when no marker line was found. The instance held by the static providers is shared, so
 * concurrent exec calls share the output field.
 */
package com.ralvelor.s32ds.debug.ide.volkano.internal.core;

import com.ralvelor.s32ds.debug.ide.volkano.CommandExecutor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

public class CommandExecutorImpl implements CommandExecutor {
    /**
     * Marker that the tools print on failing lines; matched anywhere in a line.
     */
    private final static String ERROR_TEMPLATE = "**error**";
    private final static int TIMEOUT_SECONDS = 10;

    /**
     * Reassigned to the list from the last completed read, not filled in place.
     */
    private List<String> output = new ArrayList<>();

    @Override
    public IStatus exec(ProcessBuilder processBuilder) throws IOException {
        if (processBuilder == null) {
            return new Status(IStatus.ERROR, VolkanoActivator.getBundle().getBundleId(),
                    VolkanoMessage.Volkano_command_empty_or_null);
        }

        // With standard error discarded, only standard output is searched for the marker, and an
        // unread error pipe cannot fill.
        processBuilder.redirectError(ProcessBuilder.Redirect.DISCARD);
        Process process = processBuilder.start();
        // Read the output while the process runs, so that it never waits on a full pipe
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        CompletableFuture<List<String>> lines = CompletableFuture
                .supplyAsync(() -> reader.lines().collect(Collectors.toList()));
        boolean finished;

        // Give the process up to 10 seconds, then make sure it is terminated
        try {
            finished = process.waitFor(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            if (!finished) {
                process.destroy();
            }
            // Without a limit, this waits until the destroyed process exits, so the reader then
            // reaches end of stream.
            process.waitFor();
        } catch (InterruptedException ex) {
            return new Status(IStatus.ERROR, VolkanoActivator.getBundle().getBundleId(),
                    ex.getMessage());
        }

        try (reader) {
            output.clear();

            // Blocks until the stream ends; a failure in the read task surfaces here and is caught
            // below.
            output = lines.get();

            // Marker lines are checked before the timeout, so a timed-out run that printed an
            // error reports that error.
            if (outputHasErrors(output)) {
                return VolkanoActivator.getBundle()
                        .createError(NLS.bind(VolkanoMessage.Volkano_error_execute_command, buildErrorMessage(output)));
            }
            if (!finished) {
                return VolkanoActivator.getBundle()
                        .createError(NLS.bind(VolkanoMessage.Volkano_error_command_timeout, TIMEOUT_SECONDS));
            }
        } catch (Exception ex) {
            return new Status(IStatus.ERROR, VolkanoActivator.getBundle().getBundleId(),
                    ex.getMessage());
        }
        return Status.OK_STATUS;
    }

    private static boolean outputHasErrors(List<String> output) {
        return output.stream().anyMatch(l -> l.contains(ERROR_TEMPLATE));
    }

    /**
     * Lines ["ok", "**error** bad key "] give "bad key"; several error lines are joined with no
     * separator, so "a" and "b" give "ab".
     */
    private static String buildErrorMessage(List<String> output) {
        return output.stream().filter(item -> item.contains(ERROR_TEMPLATE))
                .map(item -> item.replaceAll(Pattern.quote(ERROR_TEMPLATE), ""))
                .map(String::trim).collect(Collectors.joining());
    }

    @Override
    public List<String> getOutput() {
        return output;
    }
}
