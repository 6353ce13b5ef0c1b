/*
 * Builds ProcessBuilder objects that run volkano.exe or volkano_utils.exe from a folder named by
 * an Eclipse string variable. resolveEnvironment must run first: it expands the variable,
 * normalizes the path and stores it in ccsFolder. Every getBuilder method then goes through
 * getBuilderForArgs, which throws CoreException while that folder is unset or absent on disk. Each
 * command is the tool's absolute path followed by a fixed -cmd verb and flag/value pairs, with the
 * folder as working directory. The database removal and default wrap key path also build on
 * ccsFolder.
 */
package com.ralvelor.s32ds.debug.ide.volkano.internal.core;

import com.ralvelor.s32ds.debug.ide.volkano.CommandBuilder;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.variables.IStringVariableManager;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.osgi.util.NLS;

public class CommandBuilderImpl implements CommandBuilder {
	/**
	 * Stays null until resolveEnvironment succeeds; getBuilderForArgs tests it on every call.
	 */
	private File ccsFolder = null;
	private IStringVariableManager variableManager;
	private static final String COMMAND_TOOL = "volkano.exe";
	private static final String COMMAND_UTIL = "volkano_utils.exe";
	private static final String COMMAND_ARG_CMD = "-cmd";
	private static final String COMMAND_ARG_PWD = "-pw";
	private static final String COMMAND_ARG_NEW_PWD = "-new_pwd";
	private static final String COMMAND_ARG_ADKP = "-input_key";
	private static final String COMMAND_ARG_UID = "-uid";
	private static final String COMMAND_ARG_KEY = "-key";
	private static final String COMMAND_ARG_KEYBIN = "-keybin";
	private static final String COMMAND_DISCOVER = "discover";
	private static final String COMMAND_GEN_WRAP_KEY = "generate_wrapkey";
	private static final String COMMAND_EXPORT_WRAP_KEY = "export_wrapkey";
	private static final String COMMAND_WRAP_ADKP = "wrap_key";
	private static final String COMMAND_REGISTER_ADKP = "register_adkp";
	private static final String COMMAND_REGISTER_KUID = "register_kuid";
	private static final String COMMAND_DELETE_RECORD = "delete_record";
	/**
	 * Passed on its own, not after -cmd, so the version request is the one command without a verb.
	 */
	private static final String COMMAND_GET_VERSION = "--version";
	private static final String COMMAND_UPDATE_PWD = "update_pwd";
	private static final String DATABASE_FILE_NAME = "volkano.db";
	private static final String DEFAULT_WRAP_KEY_BIN = "wrap_key.bin";
	public static final String BUNDLE_ID = "com.ralvelor.s32ds.debug.ide.volkano";
	/**
	 * Stays empty with the no-argument constructor, which makes resolveEnvironment return an error
	 * status.
	 */
	private String ccsLocationVariable = "";

	public CommandBuilderImpl() {
		variableManager = VariablesPlugin.getDefault().getStringVariableManager();
	}

	public CommandBuilderImpl(String location) {
		this.ccsLocationVariable = location;
		variableManager = VariablesPlugin.getDefault().getStringVariableManager();
	}

	@Override
	public IStatus resolveEnvironment() throws CoreException {
		// A missing variable yields an error status instead of an exception, and ccsFolder keeps
		// whatever value it had before.
		if ((ccsLocationVariable == null) || (ccsLocationVariable.isEmpty()))
			return new Status(IStatus.ERROR, VolkanoActivator.getBundle().getBundleId(),
					VolkanoMessage.Volkano_error_ccs_location_variable);

		// Expands ${...} references; an unresolvable reference throws CoreException, which
		// propagates to the caller.
		String ccsLocationValue = variableManager.performStringSubstitution(ccsLocationVariable);
		// normalize only removes redundant segments, so "/opt/tools/./ccs/../ccs" becomes
		// "/opt/tools/ccs".
		Path pathCCS = Paths.get(ccsLocationValue).normalize();
		ccsFolder = pathCCS.toFile();
		// The folder's existence is not checked here but later, in getBuilderForArgs.
		return Status.OK_STATUS;
	}

	@Override
	public ProcessBuilder getBuilderFetchVersionCmd() throws CoreException {
		return getBuilderForArgs(COMMAND_TOOL, COMMAND_GET_VERSION);
	}

	@Override
	public ProcessBuilder getBuilderDiscoverCommand(String pwd) throws CoreException {
		return getBuilderForArgs(COMMAND_TOOL, COMMAND_ARG_CMD, COMMAND_DISCOVER, COMMAND_ARG_PWD, pwd);
	}

	@Override
	public ProcessBuilder getBuilderGenerateWrapKeyCmd() throws CoreException {
		return getBuilderForArgs(COMMAND_TOOL, COMMAND_ARG_CMD, COMMAND_GEN_WRAP_KEY);
	}

	@Override
	public ProcessBuilder getBuilderExportWrapKeyCmd() throws CoreException {
		return getBuilderForArgs(COMMAND_TOOL, COMMAND_ARG_CMD, COMMAND_EXPORT_WRAP_KEY);
	}

	@Override
	public ProcessBuilder getBuilderCreateWrapingADKPCmd(String key, String binFilePath) throws CoreException {
		// The only command that runs the utility executable instead of volkano.exe.
		return getBuilderForArgs(COMMAND_UTIL, COMMAND_ARG_CMD, COMMAND_WRAP_ADKP, COMMAND_ARG_ADKP, key,
				COMMAND_ARG_KEYBIN, binFilePath);
	}

	@Override
	public ProcessBuilder getBuilderRegisterAdkpByUidCmd(String uid, String wrapAdkp, String pwd) throws CoreException {
		return getBuilderForArgs(COMMAND_TOOL, COMMAND_ARG_CMD, COMMAND_REGISTER_ADKP, COMMAND_ARG_UID, uid,
				COMMAND_ARG_KEY, wrapAdkp, COMMAND_ARG_PWD, pwd);
	}

	@Override
	public ProcessBuilder getBuilderRegisterKuidByUidCmd(String uid, String kuid, String pwd) throws CoreException {
		return getBuilderForArgs(COMMAND_TOOL, COMMAND_ARG_CMD, COMMAND_REGISTER_KUID, COMMAND_ARG_UID, uid,
				COMMAND_ARG_KEY, kuid, COMMAND_ARG_PWD, pwd);
	}

	@Override
	public ProcessBuilder getBuilderDeleteRecordByUidCmd(String uid) throws CoreException {
		return getBuilderForArgs(COMMAND_TOOL, COMMAND_ARG_CMD, COMMAND_DELETE_RECORD, COMMAND_ARG_UID, uid);
	}

	@Override
	public ProcessBuilder getBuilderSetInitialPassword(String pwd) throws CoreException {
		// Uses the same update_pwd verb as a password change but sends no -pw, since there is no
		// current password yet.
		return getBuilderForArgs(COMMAND_TOOL, COMMAND_ARG_CMD, COMMAND_UPDATE_PWD, COMMAND_ARG_NEW_PWD, pwd);
	}

	@Override
	public ProcessBuilder getBuilderChangePassword(String currentPwd, String newPwd) throws CoreException {
		// The new password comes first under -new_pwd, then the current one under -pw.
		return getBuilderForArgs(COMMAND_TOOL, COMMAND_ARG_CMD, COMMAND_UPDATE_PWD, COMMAND_ARG_NEW_PWD, newPwd,
				COMMAND_ARG_PWD, currentPwd);
	}

	public ProcessBuilder getBuilderForArgs(String cmdTool, String... command) throws CoreException {
		// The check runs on each call, so a folder deleted after resolveEnvironment is still
		// reported.
		if ((this.ccsFolder == null) || (!this.ccsFolder.exists())) {
			throw new CoreException(new Status(IStatus.ERROR, BUNDLE_ID,
					VolkanoMessage.Volkano_ccsFolder_not_found_error));
		}

		// For ccsFolder "/opt/ccs" and a discover request, the list becomes
		// ["/opt/ccs/volkano.exe", "-cmd", "discover", "-pw", pwd].
		Path path = Paths.get(this.ccsFolder.getAbsolutePath(), cmdTool);
		List<String> cmd = new ArrayList<>();
		cmd.add(path.toString());
		cmd.addAll(Arrays.asList(command));

		ProcessBuilder builder = new ProcessBuilder(cmd);

		// The tools run inside the folder, so relative files they use resolve there.
		builder.directory(this.ccsFolder);

		return builder;
	}

	@Override
	public File getBuilderLocation() {
		return this.ccsFolder;
	}

	@Override
	public IStatus performRemoveDataBase() {
		// Assumes resolveEnvironment has already set ccsFolder; unlike the builder methods, there
		// is no null check here.
		Path dbPath = Paths.get(this.ccsFolder.getAbsolutePath(), DATABASE_FILE_NAME);
		File dbFile = dbPath.toFile();
		// A present file that cannot be deleted and an absent file both give an error status; only
		// a successful delete gives OK.
		if (dbFile.exists()) {
			if (!dbFile.delete()) {
				return new Status(IStatus.ERROR, BUNDLE_ID, NLS.bind(VolkanoMessage.Volkano_error_db_cannot_be_deleted, dbPath));
			}
			return Status.OK_STATUS;
		}

		String msg = NLS.bind(VolkanoMessage.Volkano_error_db_cannot_be_found, dbPath);
		return new Status(IStatus.ERROR, BUNDLE_ID, msg);
	}

	@Override
	public String getDefaultWrapKeyPath() {
		// Joined by plain concatenation with the platform separator, for example "/opt/ccs" + "/"
		// + "wrap_key.bin".
		return this.ccsFolder.getAbsolutePath() + File.separator + DEFAULT_WRAP_KEY_BIN;
	}

	@Override
	public String getDefaultWrapKeyFileName() {
		return DEFAULT_WRAP_KEY_BIN;
	}
}
