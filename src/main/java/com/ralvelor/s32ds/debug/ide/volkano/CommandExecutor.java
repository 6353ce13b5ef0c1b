package com.ralvelor.s32ds.debug.ide.volkano;

import java.io.IOException;
import java.util.List;

import org.eclipse.core.runtime.IStatus;

/**
 * Runs a built command and keeps the output lines of the last run, which getOutput then returns.
 */
public interface CommandExecutor
{
    /**
     * Execute commands
     *
     * @param processBuilder
     *            Command to be executed
     * @return status of the execution
     * @throws IOException
     */
    IStatus exec(ProcessBuilder processBuilder) throws IOException;

    /**
     * Return output of the last executed command
     *
     * @return List with output lines of the last executed command
     */
    List<String> getOutput();
}
