/*
 * Stand-in for the RcpBundle class of the S32 Design Studio RCP runtime bundle,
 * which is not available here: only the members this plug-in calls.
 */
package com.ralvelor.s32ds.ext.rcp.runtime;

import org.eclipse.core.internal.runtime.RuntimeLog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Base activator of a plug-in, giving statuses and log entries under the plug-in's id.
 */
public abstract class RcpBundle implements BundleActivator {

    /**
     * Returns the id of the plug-in.
     *
     * @return bundle id
     */
    public abstract String getBundleId();

    @Override
    public void start(BundleContext context) throws Exception {
    }

    @Override
    public void stop(BundleContext context) throws Exception {
    }

    /**
     * Creates an error status of this plug-in.
     *
     * @param message
     *            message of the status
     * @return error status
     */
    public IStatus createError(String message) {
        return new Status(IStatus.ERROR, getBundleId(), message);
    }

    /**
     * Writes an error to the Eclipse log.
     *
     * @param message
     *            message of the error
     */
    public void logError(String message) {
        RuntimeLog.log(createError(message));
    }
}
