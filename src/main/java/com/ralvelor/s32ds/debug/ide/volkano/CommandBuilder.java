package com.ralvelor.s32ds.debug.ide.volkano;

import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

/**
 * Interface handling all resolutions of commands for invoking engine from Volkano security provider (volkano.exe) and
 *         utility (volkano_utils.exe).
 *
 */
public interface CommandBuilder
{
    /**
     * Initialize and return status of initialization
     *
     * @return status
     * @throws CoreException
     */
    IStatus resolveEnvironment() throws CoreException;

    /**
     * Create command for discover the HSM
     *
     * @param pwd
     * @return Discover command
     * @throws CoreException
     */
    ProcessBuilder getBuilderDiscoverCommand(String pwd) throws CoreException;

    /**
     * Create command for generate the Wrap Key
     *
     * @return Generate wrap key command
     * @throws CoreException
     */
    ProcessBuilder getBuilderGenerateWrapKeyCmd() throws CoreException;

    /**
     * Create command for export the Wrap Key
     *
     * @return Export wrap key command
     * @throws CoreException
     */
    ProcessBuilder getBuilderExportWrapKeyCmd() throws CoreException;

    /**
     * Create command to wrap the ADKP, using volkano_utils.exe
     *
     * @param key
     *            Key to be wrapped
     * @param binFilePath
     *            Binary file path
     * @return Create wrapping ADKP command
     * @throws CoreException
     */
    ProcessBuilder getBuilderCreateWrapingADKPCmd(String key, String binFilePath) throws CoreException;

    /**
     * Create command to register the ADKP by UID
     *
     * @param uid
     *            ID for searching the ADKP
     * @param wrapAdkp
     *            Wrap key of the ADKP
     * @param pwd
     *            Password of Volkano HSM
     * @return Register ADKP by UID command
     * @throws CoreException
     */
    ProcessBuilder getBuilderRegisterAdkpByUidCmd(String uid, String wrapAdkp, String pwd) throws CoreException;

    /**
     * Create command to register the KUID by UID
     *
     * @param uid
     *            Uid for searching the Key
     * @param kuid
     *            KUID
     * @param pwd
     *            Password of Volkano
     * @return Register KUID by UID command
     * @throws CoreException
     */
    ProcessBuilder getBuilderRegisterKuidByUidCmd(String uid, String kuid, String pwd) throws CoreException;

    /**
     * Create command to delete a record (ADKP and KUID) using the UID
     *
     * @param uid
     *            Uid for searching the Keys
     * @return Delete record command
     * @throws CoreException
     */
    ProcessBuilder getBuilderDeleteRecordByUidCmd(String uid) throws CoreException;

    /**
     * Create command to set the initial password for Volkano
     *
     * @param pwd
     * @return Set Initial password command
     * @throws CoreException
     */
    ProcessBuilder getBuilderSetInitialPassword(String pwd) throws CoreException;

    /**
     * Create command to change password for Volkano
     *
     * @param currentPwd
     *            Current password
     * @param newPwd
     *            New password
     * @return Change password command
     * @throws CoreException
     */
    ProcessBuilder getBuilderChangePassword(String currentPwd, String newPwd) throws CoreException;

    /**
     * Create command to get version of Volkano
     *
     * @return Fetch version command
     * @throws CoreException
     */
    ProcessBuilder getBuilderFetchVersionCmd() throws CoreException;

    /**
     * Get CCS location folder
     *
     * @return CCS location folder
     */
    File getBuilderLocation();

    /**
     * Get default path of the wrap key binary file
     *
     * @return Wrap key file path
     */
    String getDefaultWrapKeyPath();

    /**
     * Default file name of the wrap key binary file
     *
     * @return Name of wrap key file
     */
    String getDefaultWrapKeyFileName();

    /**
     * Removes the Volkano database
     *
     * @return status
     */
    IStatus performRemoveDataBase();
}
