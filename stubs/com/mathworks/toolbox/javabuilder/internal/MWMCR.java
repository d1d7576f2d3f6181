// Stand-in for the MATLAB Runtime's Java API.
package com.mathworks.toolbox.javabuilder.internal;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWException;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.*;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** A runtime instance: an octave-cli process with the extracted archive on its path. */
public class MWMCR
{
    private final Process fProcess;
    private final PrintWriter fIn;
    private final Iterator<String> fOut;

    private MWMCR(File folder) throws IOException
    {
        // Runs each instance as a separate octave-cli process fed through its standard input,
        // rather than starting the MATLAB Runtime.
        fProcess = new ProcessBuilder("octave-cli", "--quiet", "--no-init-file", "--no-history")
            .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        fIn = new PrintWriter(fProcess.getOutputStream(), true, StandardCharsets.UTF_8);
        fOut = fProcess.inputReader(StandardCharsets.UTF_8).lines().iterator();
        run("addpath(" + literal(folder.getAbsolutePath()) + ");pkg load image", null);
    }

    public static MWMCR newInstance(MWComponentOptions options, Class<?> componentClass,
                                    String name, String id, int[] version) throws MWException
    {
        String location = options.getExtractLocation().folder;
        File folder = location != null ? new File(location)
            : new File(System.getProperty("user.home"), ".mcrCache/" + name + "_" + id);
        try (InputStream archive = options.getCtfSource().open(name)) {
            if (archive == null) {
                throw new FileNotFoundException("missing CTF archive " + name + ".ctf");
            }
            ZipInputStream zip = new ZipInputStream(archive);
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(folder, entry.getName());
                file.getParentFile().mkdirs();
                Files.copy(zip, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return new MWMCR(folder);
        } catch (IOException e) {
            throw new MWException(e.getMessage());
        }
    }

    public static List<Object> getRhsCompat(Object[] rhs, MWFunctionSignature signature)
    {
        return rhs == null ? new ArrayList<>() : Arrays.asList(rhs);
    }

    /** Calls the function with lhs.size() outputs; a numeric or logical one comes as double[][]. */
    public synchronized void invoke(List lhs, List rhs, MWFunctionSignature signature)
        throws MWException
    {
        // Outputs are filled in as double[][], whereas the MATLAB Runtime's Java API returns
        // MWArray objects such as MWNumericArray.
        List<double[][]> outputs = new ArrayList<>();
        run("o=cell(1," + lhs.size() + ");" + (lhs.isEmpty() ? "" : "[o{:}]=")
            + call(signature, rhs) + ";for v=o v=double(v{1});"
            + "printf('#V %d %d',rows(v),columns(v));printf(' %.17g',v);disp('');end", outputs);
        for (int i = 0; i < outputs.size(); i++) {
            lhs.set(i, outputs.get(i));
        }
    }

    /** Calls the function as a command line does: what it displays is printed. */
    public synchronized void runMain(MWFunctionSignature signature, String[] args)
        throws MWException
    {
        run(call(signature, Arrays.asList((Object[]) args)), null);
    }

    /** Ends the Octave process; later calls give an MWException. */
    public synchronized void dispose()
    {
        fIn.println("exit");
        fProcess.onExit().join();
    }

    private static String call(MWFunctionSignature signature, List<?> rhs)
    {
        StringJoiner call = new StringJoiner(",", signature.name + "(", ")");
        for (Object value : rhs) {
            call.add(value instanceof String ? literal((String) value)
                : Double.toString(((Number) value).doubleValue()));
        }
        return call.toString();
    }

    // A char row of the string's UTF-8 bytes, so that no character needs quoting.
    private static String literal(String s)
    {
        return "char(mod(" + Arrays.toString(s.getBytes(StandardCharsets.UTF_8)) + ",256))";
    }

    // Runs the statements. Octave answers with lines '#V rows columns values...' (an output),
    // '#E message' (an error) and '#END'; any other line is what it displays.
    private void run(String statements, List<double[][]> outputs) throws MWException
    {
        fIn.println("try\n" + statements + "\ncatch e\nprintf('#E %s\\n',strrep(e.message,"
            + "\"\\n\",' '))\nend\ndisp('#END');fflush(stdout);");
        String error = null;
        while (true) {
            if (!fOut.hasNext()) {
                throw new MWException("octave-cli has ended");
            }
            String line = fOut.next();
            if (line.equals("#END")) {
                break;
            } else if (line.startsWith("#E ")) {
                error = line.substring(3);
            } else if (line.startsWith("#V ")) {
                String[] v = line.split(" ");
                double[][] value = new double[Integer.parseInt(v[1])][Integer.parseInt(v[2])];
                for (int k = 3; k < v.length; k++) {
                    value[(k - 3) % value.length][(k - 3) / value.length] =
                        Double.parseDouble(v[k]);
                }
                outputs.add(value);
            } else {
                System.out.println(line);
            }
        }
        if (error != null) {
            throw new MWException(error);
        }
    }
}
