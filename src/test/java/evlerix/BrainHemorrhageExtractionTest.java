/*
 * Tests the BrainHemorrhageExtraction component end to end. Each test draws a synthetic brain
 * slice into a temporary PNG, passes its path to ExtractFeature, and checks the returned feature
 * row, and in one case the mask. Components are built with the default constructor, an extraction
 * folder or explicit options, and are called directly, through main or over RMI. After dispose, a
 * further call is expected to throw MWException.
 */
package evlerix;

import static org.junit.Assert.*;

import com.mathworks.toolbox.javabuilder.*;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.file.Files;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import javax.imageio.ImageIO;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BrainHemorrhageExtractionTest
{
    /**
     * Area of the radius-10 disc drawn by slice(10): pi times 100, about 314.16 pixels; the
     * assertions allow 4 percent, about 12.6 pixels, for the rasterized edge.
     */
    private static final double AREA = Math.PI * 10 * 10;

    @Rule
    public TemporaryFolder fTemp = new TemporaryFolder();

    // A 128 by 128 slice: white skull ring, gray brain, and a brighter disc of the given radius.
    private String slice(int radius) throws IOException
    {
        BufferedImage image = new BufferedImage(128, 128, BufferedImage.TYPE_BYTE_GRAY);
        Graphics g = image.getGraphics();
        g.setColor(Color.WHITE);
        // The skull oval spans pixels 4 to 124 and the brain oval 10 to 118, which leaves a white
        // ring 6 pixels wide around the gray brain.
        g.fillOval(4, 4, 120, 120);
        g.setColor(Color.GRAY);
        g.fillOval(10, 10, 108, 108);
        g.setColor(Color.LIGHT_GRAY);
        // Centred at (70, 50), a radius-10 disc spans 60 to 80 across and 40 to 60 down, well
        // inside the brain; with radius 0 the width is 0, nothing is drawn, and the slice has no
        // bright region.
        g.fillOval(70 - radius, 50 - radius, 2 * radius, 2 * radius);
        // The file is named after the radius, so repeated calls with the same radius overwrite one
        // file in the test's temporary folder.
        File file = new File(fTemp.getRoot(), radius + ".png");
        ImageIO.write(image, "png", file);
        return file.getPath();
    }

    private void assertFindsDisc(BrainHemorrhageExtraction component) throws IOException
    {
        // One output is requested; its first row and first column hold the first feature, which
        // should match the disc area.
        double[][] features = (double[][]) component.ExtractFeature(1, slice(10))[0];
        assertEquals(AREA, features[0][0], 0.04 * AREA);
        // Disposing here means callers must pass a fresh component and use it no further; the next
        // call must fail with MWException.
        component.dispose();
        assertThrows(MWException.class, () -> component.ExtractFeature(1, slice(10)));
    }

    @Test
    public void defaultConstructorGivesFeaturesAndMaskInEachForm() throws Exception
    {
        BrainHemorrhageExtraction component = new BrainHemorrhageExtraction();
        String path = slice(10);
        // Two outputs are requested: the feature row and a 128 by 128 mask of the slice.
        Object[] out = component.ExtractFeature(2, path);
        double[][] mask = (double[][]) out[1];
        assertEquals(128, mask.length);
        assertEquals(128, mask[0].length);
        // The first feature must equal the sum of the mask exactly, which ties it to the mask's
        // area.
        double area = Arrays.stream(mask).flatMapToDouble(Arrays::stream).sum();
        assertEquals(area, ((double[][]) out[0])[0][0], 0);
        Object[] lhs = new Object[1];
        component.ExtractFeature(lhs, new Object[] {path});
        // A fixed-size list with one null slot, which the call fills: set works on such a list,
        // although add would not.
        var list = Arrays.asList(new Object[1]);
        component.ExtractFeature(list, Arrays.asList(path));
        // Both other call forms must give the same feature row as the first call, compared element
        // by element.
        assertArrayEquals(new Object[] {out[0], out[0]}, new Object[] {lhs[0], list.get(0)});
        assertFindsDisc(component);
    }

    @Test
    public void errorsBecomeMWExceptionsAndTheRuntimeGoesOn() throws Exception
    {
        BrainHemorrhageExtraction component = new BrainHemorrhageExtraction();
        String missing = fTemp.getRoot() + "/missing.png";
        // A missing image file must surface as MWException, and so must passing a second input
        // argument.
        assertThrows(MWException.class, () -> component.ExtractFeature(1, missing));
        assertThrows(MWException.class, () -> component.ExtractFeature(1, missing, missing));
        // The component must still work after those failures; the radius-0 slice has no disc, so
        // all four features are zero.
        Object noHemorrhage = component.ExtractFeature(1, slice(0))[0];
        assertArrayEquals(new double[][] {{0, 0, 0, 0}}, (double[][]) noHemorrhage);
        component.dispose();
    }

    @Test
    public void folderConstructorExtractsTheArchiveThere() throws Exception
    {
        File folder = fTemp.newFolder();
        // Copies the archive resource that sits beside this test class into a new folder, which
        // the folder constructor then reads from and extracts into.
        Files.copy(getClass().getResourceAsStream("evlerix.ctf"), new File(folder, "evlerix.ctf").toPath());
        assertFindsDisc(new BrainHemorrhageExtraction(folder.getPath()));
        assertTrue(new File(folder, "ExtractFeature.m").isFile());
    }

    @Test
    public void optionsWithoutSourceFallBackToTheClassPath() throws Exception
    {
        File folder = fTemp.newFolder();
        assertFindsDisc(new BrainHemorrhageExtraction(
            new MWComponentOptions(new MWCtfExtractLocation(folder.getPath()), null)));
        assertTrue(new File(folder, "ExtractFeature.m").isFile());
    }

    @Test
    public void mainPrintsTheFeatures() throws Exception
    {
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures standard output with autoflush on; the finally block restores the real stream
        // even if main throws.
        System.setOut(new PrintStream(printed, true));
        try {
            BrainHemorrhageExtraction.main(new String[] {slice(10)});
        } finally {
            System.setOut(stdout);
        }
        // The printed display must start with the name ans; the third word is read as the first
        // feature value.
        String[] words = printed.toString().trim().split("\\s+");
        assertEquals("ans", words[0]);
        assertEquals(AREA, Double.parseDouble(words[2]), 0.04 * AREA);
    }

    @Test
    public void disposeAllInstancesDisposesEveryInstance() throws Exception
    {
        BrainHemorrhageExtraction first = new BrainHemorrhageExtraction();
        BrainHemorrhageExtraction second = new BrainHemorrhageExtraction();
        // One call disposes both instances, so neither can be called afterwards.
        BrainHemorrhageExtraction.disposeAllInstances();
        assertThrows(MWException.class, () -> first.ExtractFeature(1, slice(10)));
        assertThrows(MWException.class, () -> second.ExtractFeature(1, slice(10)));
    }

    @Test
    public void remoteCallsOverLoopbackGiveTheDirectFeatures() throws Exception
    {
        // Makes RMI stubs point at the loopback address; the property stays set for the rest of
        // the JVM.
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        BrainHemorrhageExtraction component = new BrainHemorrhageExtraction();
        // Port 0 lets RMI pick a free port; the returned stub implements the remote interface, so
        // its calls go through RMI rather than straight to the object.
        BrainHemorrhageExtractionRemote remote =
            (BrainHemorrhageExtractionRemote) UnicastRemoteObject.exportObject(component, 0);
        String path = slice(10);
        assertArrayEquals(component.ExtractFeature(1, path), remote.ExtractFeature(1, path));
        // Disposing through the stub disposes the local component, as the later direct call shows;
        // unexporting with force true ends the export even if calls are still in progress.
        remote.dispose();
        UnicastRemoteObject.unexportObject(component, true);
        assertThrows(MWException.class, () -> component.ExtractFeature(1, path));
    }
}
