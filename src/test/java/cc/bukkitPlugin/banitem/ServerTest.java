package cc.bukkitPlugin.banitem;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.craftbukkit.v1_12_R1.StandInConsole;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the plug-in on the stand-in server in a fresh server folder for each test, and runs
 * console lines on it.
 */
public abstract class ServerTest
{
    @TempDir
    protected Path mDir;
    protected StandInConsole mConsole;
    protected final ByteArrayOutputStream mOut = new ByteArrayOutputStream();

    @BeforeEach
    public void startServer()
    {
        mConsole = new StandInConsole(mDir.toFile(), new PrintStream(mOut, true));
        assertFalse(allOutput().contains("[error]"), allOutput());
    }

    @AfterEach
    public void stopServer()
    {
        mConsole.stop();
    }

    /** Runs the lines and returns what they printed, one line each. */
    protected String run(String... pLines)
    {
        StringBuilder tSB = new StringBuilder();
        for (String sLine : pLines)
        {
            for (String sOut : mConsole.exec(sLine))
                tSB.append(sOut).append('\n');
        }
        return tSB.toString();
    }

    protected String allOutput()
    {
        return new String(mOut.toByteArray(), StandardCharsets.UTF_8);
    }

    protected File dataFile(String pName)
    {
        return new File(mDir.toFile(), "plugins/BanItem/" + pName);
    }

    protected String read(String pName) throws IOException
    {
        return new String(Files.readAllBytes(dataFile(pName).toPath()), StandardCharsets.UTF_8);
    }

    /** Writes a file under plugins/BanItem (folders made as needed). */
    protected void write(String pName, String pText) throws IOException
    {
        File tFile = dataFile(pName);
        tFile.getParentFile().mkdirs();
        Files.write(tFile.toPath(), pText.getBytes(StandardCharsets.UTF_8));
    }
}
