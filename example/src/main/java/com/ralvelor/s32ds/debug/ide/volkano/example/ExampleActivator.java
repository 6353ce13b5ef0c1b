/*
 * A minimal client bundle that uses the Volkano API. On start it prints every registered
 * descriptor, then picks the descriptor whose mode is "hsm" and builds a command builder for that
 * descriptor's location. It resolves the builder's environment and then runs the version command
 * through the shared executor, printing the returned status and each captured output line.
 */
package com.ralvelor.s32ds.debug.ide.volkano.example;

import com.ralvelor.s32ds.debug.ide.volkano.CommandBuilder;
import com.ralvelor.s32ds.debug.ide.volkano.CommandExecutor;
import com.ralvelor.s32ds.debug.ide.volkano.VolkanoDescriptor;
import com.ralvelor.s32ds.debug.ide.volkano.VolkanoRepresenter;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * A caller plug-in: lists the Volkano descriptors, and runs the version command in the CCS location of one of them.
 *
 */
public class ExampleActivator implements BundleActivator {

    @Override
    public void start(BundleContext context) throws Exception {
        for (VolkanoDescriptor descriptor : VolkanoRepresenter.getDescriptors()) {
            System.out.println("Descriptor " + descriptor.getId() + ": " + descriptor.getName() + ", mode "
                    + descriptor.getMode() + ", location " + descriptor.getLocation());
        }

        // getDescriptorByMode returns an Optional, and orElseThrow throws NoSuchElementException
        // when it is empty, so start fails if no contributor declares mode "hsm".
        VolkanoDescriptor descriptor = VolkanoRepresenter.getDescriptorByMode("hsm").orElseThrow();
        CommandBuilder builder = VolkanoRepresenter.createCommandBuilder(descriptor.getLocation());
        // String concatenation evaluates left to right, so resolveEnvironment runs before
        // getBuilderLocation is read. Its status is printed but not checked.
        System.out.println("CCS location: " + builder.resolveEnvironment() + " " + builder.getBuilderLocation());

        CommandExecutor executor = VolkanoRepresenter.getCommandExecutor();
        System.out.println("Version: " + executor.exec(builder.getBuilderFetchVersionCmd()));
        // getOutput is read after exec and holds the lines captured by that run.
        executor.getOutput().forEach(System.out::println);
    }

    @Override
    public void stop(BundleContext context) throws Exception {
    }
}
