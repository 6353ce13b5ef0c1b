package com.ralvelor.s32ds.debug.ide.volkano;

import com.ralvelor.s32ds.debug.ide.volkano.internal.core.VolkanoActivator;
import com.ralvelor.s32ds.debug.ide.volkano.internal.core.VolkanoMessage;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

/**
 *
 * This class provides methods for validation hexadecimal values.
 *
 */
public class VolkanoUtil
{
    /**
     * Needs at least one hex digit. No prefix or separators are accepted.
     */
    private static final String HEX_PATTERN = "[0-9a-fA-F]+";

    /**
     * Configuration file name for the internal use only.
     */
    public static final String VOLKANO_CONFIG_FILE = "vlk_config.ini";

    /**
     * Pattern of a dotted-decimal IPv4 address
     */
    private static final String IPADDRESS_PATTERN = "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
              + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
              + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";

    /**
     * Two hex characters encode one byte. Used to turn a string length into a byte count.
     */
    private static final int bytePair = 2;

    /**
     * Method validating hexadecimal input. Accepting only hex values.
     *
     * @param input
     *            Hexadecimal input with text format
     * @param fieldName
     *            Name of checkbox that will displayed in error message
     * @return IStatus
     */
    public static IStatus isHex(String input, String fieldName)
    {
        // matches() requires the whole string to be hex, so an empty string fails as well.
        Pattern p = Pattern.compile(HEX_PATTERN);
        Matcher m = p.matcher(input);

        if (!m.matches())
        {
            return new Status(IStatus.ERROR, VolkanoActivator.getBundle().getBundleId(), NLS.bind(VolkanoMessage.Volkano_hex_format_error, fieldName));
        }

        return Status.OK_STATUS;
    }

    /**
     * Method validating hexadecimal input. Accepting only hex values.
     *
     * @param input
     *            Hexadecimal input with text format
     * @return boolean
     */
    public static boolean isHex(char input)
    {
        // Control characters such as backspace also return true, not only hex digits.
        if ((Character.isDigit(input)) || (Character.isISOControl(input)) || ("abcdef".contains(String.valueOf(input).toLowerCase())))
        {
            return true;
        }

        return false;
    }

    /**
     * Method validating IPv4 input. Accepting only digits and dot.
     *
     * @param input
     *            Character of an IPv4 address
     * @return boolean
     */
    public static boolean isIPv4(char input)
    {
        // Checks single characters only: digits, dot and control characters pass. The address
        // format is checked by validateIPv4.
        if ((Character.isDigit(input)) || (Character.isISOControl(input)) || (".".contains(String.valueOf(input).toLowerCase())))
        {
            return true;
        }

        return false;
    }

    /**
     * Validates input and return validation result
     *
     * @param input
     *            Hexadecimal input with text format
     * @param validLenght
     *            Integer with size of hexadecimal value
     * @param fieldName
     *            Name of field that will displayed in error message
     * @return IStatus
     */
    public static IStatus validateSize(String input, int[] validLenght, String fieldName)
    {
        // Lengths are given in bytes. An entry of 16 accepts exactly 32 hex characters. An odd
        // length never matches: 33 characters gives 16 by integer division but fails the remainder
        // check.
        boolean isValid = Arrays.stream(validLenght).anyMatch(len -> len == (input.length() / bytePair) && input.length() % bytePair == 0);

        if (!isValid)
        {
            String msg = NLS.bind(VolkanoMessage.Volkano_validation_error_length, fieldName);
            return new Status(IStatus.ERROR, VolkanoActivator.getBundle().getBundleId(), msg);
        }

        return Status.OK_STATUS;
    }

    /**
     * Method validating IPv4 address. Accepting only numbers and dot
     *
     * @param address
     *            IPv4 address with text format
     * @return IStatus
     */
    public static IStatus validateIPv4(String address)
    {
        // An empty address gets its own message before the pattern check.
        if (address.isEmpty())
        {
            return new Status(IStatus.ERROR, VolkanoActivator.getBundle().getBundleId(), VolkanoMessage.Volkano_error_ipv4_empty);
        }

        // Each octet is 0 to 255 with up to three digits. Leading zeros are accepted, for example
        // 010.0.0.1.
        Pattern p = Pattern.compile(IPADDRESS_PATTERN);
        Matcher m = p.matcher(address);

        if (!m.matches())
        {
            return new Status(IStatus.ERROR, VolkanoActivator.getBundle().getBundleId(), VolkanoMessage.Volkano_error_ipv4_wrong);
        }

        return Status.OK_STATUS;
    }

    /**
     * Validates input and return validation result
     *
     * @param input
     *            Hexadecimal input with text format
     * @param validLenght
     *            Integer with size of hexadecimal value
     * @param fieldName
     *            Name of field that will displayed in error message
     * @return IStatus
     */
    public static IStatus validateInput(String input, int[] validLenght, String fieldName)
    {
        // Order decides the message: emptiness first, then hex format, then length, and the first
        // failing check is returned.
        IStatus status = isEmpty(input, fieldName);
        if (!status.isOK())
        {
            return status;
        }

        status = isHex(input, fieldName);
        if (!status.isOK())
        {
            return status;
        }

        status = validateSize(input, validLenght, fieldName);
        if (!status.isOK())
        {
            return status;
        }

        return status;
    }

    /**
     * Method checking if the given String is empty or not
     *
     * @param input
     *            Text of the field
     * @param fieldName
     *            Name of field that will displayed in error message
     * @return IStatus
     */
    private static IStatus isEmpty(String input, String fieldName)
    {
        if (input.isEmpty())
        {
            return new Status(IStatus.ERROR, VolkanoActivator.getBundle().getBundleId(), NLS.bind(VolkanoMessage.Volkano_validation_error_empty_input, fieldName));
        }

        return Status.OK_STATUS;
    }

    /**
     * Gets value of the key name from the configuration file
     *
     * @param filePath
     *            Absolute configuration file path
     * @param key
     *            Key name with some value
     * @return value of the key, or null if not found
     */
    public static String getValueFromFile(String filePath, String key)
    {
        String strWithKey = null;
        String[] split;
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(filePath)))
        {
            while ((strWithKey = bufferedReader.readLine()) != null)
            {
                // Only lines with exactly one non-empty value after '=' count. "key=" and values
                // that contain '=' are skipped.
                split = strWithKey.split("=");

                if (split.length == 2)
                {
                    // The first matching key wins. Key and value are both trimmed.
                    if (split[0].trim().equals(key))
                    {
                        return split[1].trim();
                    }
                }
            }
        }
        catch (IOException ioe)
        {
            // A missing or unreadable file is logged and treated as key not found.
            VolkanoActivator.getBundle().logError(ioe.getMessage());
        }

        return null;
    }

}
