package com.ralvelor.s32ds.debug.ide.volkano;

/**
 *
 * Interface definition of the VolkanoDescriptor provider.
 *
 */
public interface VolkanoDescriptor
{
    /**
     * Key under which the descriptor is stored in the registry.
     */
    public String getId();

    public String getName();

    public String getLocation();

    public String getMode();
}
