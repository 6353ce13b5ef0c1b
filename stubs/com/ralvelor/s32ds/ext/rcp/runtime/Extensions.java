/*
 * Stand-in for the Extensions class of the S32 Design Studio RCP runtime bundle,
 * which is not available here: only the members this plug-in calls.
 */
package com.ralvelor.s32ds.ext.rcp.runtime;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * Reads contributions of the running extension registry.
 */
public class Extensions {

    /**
     * Returns the configuration elements of an extension point that have the given name.
     *
     * @param namespace
     *            namespace of the extension point
     * @param extensionPointName
     *            simple name of the extension point
     * @param elementName
     *            name of the configuration elements
     * @return configuration elements, empty when the extension point is not known
     */
    public static List<IConfigurationElement> getConfigrationElements(String namespace, String extensionPointName,
            String elementName) {
        List<IConfigurationElement> elements = new ArrayList<>();
        for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(namespace,
                extensionPointName)) {
            if (element.getName().equals(elementName)) {
                elements.add(element);
            }
        }
        return elements;
    }
}
