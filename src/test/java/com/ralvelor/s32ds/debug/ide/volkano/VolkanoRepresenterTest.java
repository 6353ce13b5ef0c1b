/*
 * Checks that contributions to the volkanoContributors extension point become descriptors. It also
 * checks that lookup by mode finds the right one, and that addDescriptor extends the same
 * collection. The test runs against the two elements that TestPlatform contributes.
 */
package com.ralvelor.s32ds.debug.ide.volkano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ralvelor.s32ds.debug.ide.volkano.internal.core.VolkanoDescriptorImpl;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

public class VolkanoRepresenterTest {

    @BeforeClass
    public static void startPlugin() throws Exception {
        TestPlatform.start();
    }

    /**
     * Sorting makes the comparison independent of the order in which the registry returns
     * contributions.
     */
    private static List<String> ids() {
        return VolkanoRepresenter.getDescriptors().stream().map(VolkanoDescriptor::getId).sorted()
                .collect(Collectors.toList());
    }

    @Test
    public void collectsContributorsIntoDescriptors() {
        assertEquals(List.of("test.hsm", "test.sim"), ids());

        VolkanoDescriptor sim = VolkanoRepresenter.getDescriptorByMode("sim").get();
        assertEquals("test.sim", sim.getId());
        assertEquals("Test simulator", sim.getName());
        assertEquals("/opt/ccs", sim.getLocation());
        // The location is compared unresolved, so descriptors keep variable references as written.
        assertEquals("${eclipse_home}", VolkanoRepresenter.getDescriptorByMode("hsm").get().getLocation());
        assertFalse(VolkanoRepresenter.getDescriptorByMode("none").isPresent());

        // The added descriptor goes into the same static collection, so it stays visible to later
        // tests in the same JVM.
        VolkanoRepresenter.addDescriptor(new VolkanoDescriptorImpl("added", "Added", "added", "/tmp"));
        // "added" sorts before "test.hsm", which puts it first in the list.
        assertEquals(List.of("added", "test.hsm", "test.sim"), ids());
        assertEquals("added", VolkanoRepresenter.getDescriptorByMode("added").get().getId());
    }
}
