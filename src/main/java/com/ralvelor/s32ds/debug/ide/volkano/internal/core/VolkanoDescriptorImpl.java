/*
 * An immutable value holding the id, name, mode and location of one descriptor, returned unchanged
 * by its getters.
 */
package com.ralvelor.s32ds.debug.ide.volkano.internal.core;

import com.ralvelor.s32ds.debug.ide.volkano.VolkanoDescriptor;

/**
 * Descriptor of one contribution to the volkanoContributors extension point.
 *
 */
public class VolkanoDescriptorImpl implements VolkanoDescriptor {
    private final String id;

    private final String name;

    /**
     * The mode is the key that VolkanoRepresenter.getDescriptorByMode matches against.
     */
    private final String mode;

    private final String location;

    /**
     * Values are stored exactly as given, without null checks or resolution. A location such as
     * "${eclipse_home}" stays a variable reference.
     */
    public VolkanoDescriptorImpl(String id, String name, String mode, String location) {
        this.id = id;
        this.name = name;
        this.mode = mode;
        this.location = location;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getLocation() {
        return location;
    }

    @Override
    public String getMode() {
        return mode;
    }
}
