/*
 * Runs the command builder and executor against real tool executables. The tests cover version
 * output, tool errors, empty commands, large output and the timeout. They also show that
 * resolution succeeds for a missing folder but command creation then fails. The database test
 * works in a temporary copy so that the shared stubs folder stays untouched.
 */
package com.ralvelor.s32ds.debug.ide.volkano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static com.ralvelor.s32ds.debug.ide.volkano.TestPlatform.assertError;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VolkanoToolsTest {
    /**
     * The path resolves against the working directory, so the tests must run from the project
     * root.
     */
    private static final String STAND_INS = Paths.get("stubs", "ccs").toAbsolutePath().toString();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startPlugin() throws Exception {
        TestPlatform.start();
    }

    private static CommandBuilder resolvedBuilder(String location) throws CoreException {
        CommandBuilder builder = VolkanoRepresenter.createCommandBuilder(location);
        assertTrue(builder.resolveEnvironment().isOK());
        return builder;
    }

    @Test
    public void runsToolAndReadsItsOutput() throws Exception {
        CommandBuilder builder = resolvedBuilder(STAND_INS);
        CommandExecutor executor = VolkanoRepresenter.getCommandExecutor();

        assertTrue(executor.exec(builder.getBuilderFetchVersionCmd()).isOK());
        assertEquals(List.of("Volkano security provider 1.0.0 (stand-in)"), executor.getOutput());

        // The tool's failure becomes an error status whose message carries the tool's own text.
        assertError("The Volkano command failed: wrong password",
                executor.exec(builder.getBuilderDiscoverCommand("wrong")));
        assertError("The Volkano command is empty.", executor.exec(null));

        // The child writes 100000 lines to each stream. The expected count of 100000 shows that
        // getOutput holds stdout only, and the run must finish even though stderr produces a large
        // volume of data.
        assertTrue(executor.exec(new ProcessBuilder("sh", "-c", "seq 100000 >&2; seq 100000")).isOK());
        assertEquals(100000, executor.getOutput().size());
        // Using exec makes sleep replace the shell, so the process that overruns the 10-second
        // limit is sleep itself.
        assertError("The Volkano command did not finish within 10 seconds.",
                executor.exec(new ProcessBuilder("sh", "-c", "exec sleep 20")));
    }

    @Test
    public void builderNeedsResolvedExistingLocation() throws Exception {
        // A builder created without a location reports an error on resolution.
        assertError("The Volkano CCS location is not set.",
                VolkanoProviders.getCommandBuilder().resolveEnvironment());
        try {
            resolvedBuilder(new File(folder.getRoot(), "missing").getPath()).getBuilderFetchVersionCmd();
            fail("no CoreException for a missing CCS folder");
        } catch (CoreException e) {
            assertError("The Volkano CCS folder cannot be found.", e.getStatus());
        }
    }

    @Test
    public void performRemoveDataBaseRemovesTheToolsDatabase() throws Exception {
        // Both executables are copied, with their attributes so they stay runnable, so that
        // volkano.db is created in the temporary folder.
        for (String tool : new String[] { "volkano.exe", "volkano_utils.exe" }) {
            Files.copy(Paths.get(STAND_INS, tool), folder.getRoot().toPath().resolve(tool),
                    StandardCopyOption.COPY_ATTRIBUTES);
        }
        CommandBuilder builder = resolvedBuilder(folder.getRoot().getPath());
        CommandExecutor executor = VolkanoRepresenter.getCommandExecutor();
        // The initial password is set first, and the registration then uses the same password.
        // After these two calls volkano.db exists.
        assertTrue(executor.exec(builder.getBuilderSetInitialPassword("secret")).isOK());
        assertTrue(executor.exec(builder.getBuilderRegisterAdkpByUidCmd("0123", "00112233", "secret")).isOK());
        Path database = folder.getRoot().toPath().resolve("volkano.db");
        assertTrue(Files.exists(database));

        assertTrue(builder.performRemoveDataBase().isOK());
        assertFalse(Files.exists(database));
        // A second removal finds no file, and the error message includes the full database path.
        assertError("The Volkano database " + database + " cannot be found.", builder.performRemoveDataBase());
    }
}
