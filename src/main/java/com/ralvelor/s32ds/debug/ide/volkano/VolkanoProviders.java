/*
 * Holds one command executor and one command builder, created when the class loads and returned
 * unchanged by every call. The builder comes from the no-argument constructor, so its location
 * variable is empty and its resolveEnvironment returns an error status.
 */
package com.ralvelor.s32ds.debug.ide.volkano;

import com.ralvelor.s32ds.debug.ide.volkano.internal.core.CommandBuilderImpl;
import com.ralvelor.s32ds.debug.ide.volkano.internal.core.CommandExecutorImpl;

public class VolkanoProviders
{
    private static CommandExecutor cmdExecutor = new CommandExecutorImpl();

    private static CommandBuilder cmdBuilder = new CommandBuilderImpl();

    /**
     * Get the executors for commands
     *
     * @return
     */
    public static CommandExecutor getCommandExecutor()
    {
        return cmdExecutor;
    }

    /**
     * Get the commands builder
     *
     * @return
     */
    public static CommandBuilder getCommandBuilder()
    {
        return cmdBuilder;
    }

}
