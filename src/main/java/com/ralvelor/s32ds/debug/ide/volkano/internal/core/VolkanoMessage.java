/*
 * Holds the user-facing texts as public static String fields. The static initializer loads the
 * properties bundle named by BUNDLE_NAME and assigns each key's text to the field of the same
 * name, so field names must match the keys. Texts used with NLS.bind fill a {0} placeholder, for
 * example the timeout seconds.
 */
package com.ralvelor.s32ds.debug.ide.volkano.internal.core;

import org.eclipse.osgi.util.NLS;

public class VolkanoMessage extends NLS {
    public static final String BUNDLE_NAME = "com.ralvelor.s32ds.debug.ide.volkano.internal.core.messages"; //$NON-NLS-1$

    public static String Volkano_ccsFolder_not_found_error;

    public static String Volkano_command_empty_or_null;

    public static String Volkano_gta_connection_msg;

    public static String Volkano_validation_error_length;

    public static String Volkano_validation_error_empty_input;

    public static String Volkano_error_db_cannot_be_found;

    public static String Volkano_error_ipv4_empty;

    public static String Volkano_error_ipv4_wrong;

    public static String Volkano_error_ccs_location_variable;

    public static String Volkano_hex_format_error;

    public static String Volkano_error_execute_command;

    public static String Volkano_error_command_timeout;

    public static String Volkano_error_db_cannot_be_deleted;

    static {
        NLS.initializeMessages(BUNDLE_NAME, VolkanoMessage.class);
    }
}
