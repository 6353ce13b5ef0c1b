package com.ralvelor.s32ds.debug.ide.volkano;

import com.ralvelor.s32ds.debug.ide.volkano.internal.core.CommandBuilderImpl;
import com.ralvelor.s32ds.debug.ide.volkano.internal.core.CommandExecutorImpl;
import com.ralvelor.s32ds.debug.ide.volkano.internal.core.VolkanoActivator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 *
 * This class provides methods for accessing CLI commands and management {@link VolkanoDescriptor}.
 *
 */
public class VolkanoRepresenter {
    /**
     * One shared executor, so getOutput reflects whichever command last ran through it.
     */
    private static CommandExecutor cmdExecutor = new CommandExecutorImpl();

    private static CommandBuilder cmdBuilder = new CommandBuilderImpl();

    /**
     * Returns command executor for CLI commands
     *
     * @return {@link CommandExecutor}
     */
    public static CommandExecutor getCommandExecutor() {
        return cmdExecutor;
    }

    /**
     * Returns command builder for CLI commands
     *
     * @return {@link CommandBuilder}
     */
    public static CommandBuilder getCommandBuilder() {
        return cmdBuilder;
    }

    /**
     * Creates new command builder with location to Volkano CCS
     *
     * @param locationVariable
     *            string variable that presents location to Volkano CCS for CLI commands.
     * @return {@link CommandBuilder}
     */
    public static CommandBuilder createCommandBuilder(String locationVariable) {
        // Replaces the shared builder, so later getCommandBuilder calls return this one.
        // resolveEnvironment must still succeed before any command can be built.
        cmdBuilder = new CommandBuilderImpl(locationVariable);
        return cmdBuilder;
    }

    /**
     * Adds a descriptor to the registry, keyed by its id.
     *
     * @param d
     *            {@link VolkanoDescriptor} descriptor.
     */
    public static void addDescriptor(VolkanoDescriptor d) {
        // A descriptor whose id is already registered replaces the earlier one.
        getRegistry().put(d.getId(), d);
    }

    /**
     * Returns list of {@link VolkanoDescriptor} descriptors.
     *
     * @return list of {@link VolkanoDescriptor} descriptors
     */
    public static List<VolkanoDescriptor> getDescriptors() {
        // Returns a copy, so changes to the list do not affect the registry.
        return new ArrayList<VolkanoDescriptor>(getRegistry().values());
    }

    private static Map<String, VolkanoDescriptor> getRegistry() {
        // The registry belongs to the activator and exists only while the bundle is started.
        return VolkanoActivator.getBundle().getDescriptors();
    }

    /**
     * Returns {@link VolkanoDescriptor} descriptor identified by the mode name.
     *
     * @param mode
     *            the name of mode to obtain descriptor for.
     * @return {@link Optional} of {@link VolkanoDescriptor} descriptor
     */
    public static Optional<VolkanoDescriptor> getDescriptorByMode(String mode) {
        // When several descriptors share a mode, any one of them may be returned. A descriptor
        // with a null mode throws here.
        return getRegistry().values().stream().filter(p -> p.getMode().equals(mode)).findAny();
    }

}
