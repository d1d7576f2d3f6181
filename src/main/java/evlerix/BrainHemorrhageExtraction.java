package evlerix;

import com.mathworks.toolbox.javabuilder.Disposable;
import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfDirectorySource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWComponentInstance;
import com.mathworks.toolbox.javabuilder.internal.MWFunctionSignature;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The BrainHemorrhageExtraction class provides a Java interface to compiled MATLAB
 * code, built on {@link com.mathworks.toolbox.javabuilder.internal.MWComponentInstance}.
 * Consult the MATLAB Compiler™ documentation for more information.
 */

public class BrainHemorrhageExtraction extends MWComponentInstance<BrainHemorrhageExtraction>
    implements BrainHemorrhageExtractionRemote
{
    /**
     * Registry of live instances that disposeAllInstances walks. HashSet is not thread-safe, so
     * every access holds the class lock.
     */
    private static final Set<Disposable> sInstances = new HashSet<>();

    /*
     * Wraps the given MCR instance and registers this object so that
     * disposeAllInstances can release it.
     */
    private BrainHemorrhageExtraction(MWMCR mcr) throws MWException {
        super(mcr);
        // Same lock as dispose and disposeAllInstances, so registering cannot interleave with
        // removal.
        synchronized (BrainHemorrhageExtraction.class) {
            sInstances.add(this);
        }
    }

    /**
     * Constructs a new instance of the BrainHemorrhageExtraction class.
     */
    public BrainHemorrhageExtraction() throws MWException {
        // Default options: the archive is found through this package's class loader and extracted
        // to the cache.
        this(EvlerixMCRFactory.newInstance());
    }

    /**
     * The one folder is used both to read the archive from and to extract it into.
     */
    private static MWComponentOptions getPathToComponentOptions(String path) {
        return new MWComponentOptions(
            new MWCtfExtractLocation(path),
            new MWCtfDirectorySource(path)
        );
    }

    /**
     * @param path Path to folder containing {@code evlerix.ctf} archive
     */
    public BrainHemorrhageExtraction(String path) throws MWException {
        this(EvlerixMCRFactory.newInstance(
            getPathToComponentOptions(path)));
    }

    /**
     * @param componentOptions Options specific to the component
     */
    public BrainHemorrhageExtraction(MWComponentOptions componentOptions) throws MWException {
        this(EvlerixMCRFactory.newInstance(componentOptions));
    }

    /**
     * Frees native resources associated with this object
     */
    public void dispose()
    {
        try {
            super.dispose();
        } finally {
            // Runs even when super.dispose throws, so a failed disposal still drops the instance
            // from the registry.
            synchronized (BrainHemorrhageExtraction.class) {
                sInstances.remove(this);
            }
        }
    }

    /**
     * Invokes the first MATLAB function contained in the BrainHemorrhageExtraction
     * class
     * @param args Array of arguments for the MATLAB function
     */
    public static void main (String[] args)
    {
        try {
            MWMCR mcr = EvlerixMCRFactory.newInstance();
            // Runs ExtractFeature with the command-line strings as inputs. This MCR is never
            // registered, so disposeAllInstances does not reach it.
            mcr.runMain( sExtractFeatureSignature, args);
            mcr.dispose();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Disposes of all BrainHemorrhageExtraction instances, releasing all
     * resources. Once this method is called, all BrainHemorrhageExtraction instances are
     * invalid. This function should be called when all
     * BrainHemorrhageExtraction objects are no longer needed.
     */
    public static void disposeAllInstances()
    {
        synchronized (BrainHemorrhageExtraction.class) {
            // dispose removes the instance from sInstances, so walk a copy.
            for (Disposable instance : sInstances.toArray(new Disposable[0])) {
                instance.dispose();
            }
            sInstances.clear();
        }
    }


    /**
     * Provides the interface for calling the <code>ExtractFeature</code> MATLAB 
     * function in the deployed component.
     * @param lhs List in which to place output arguments
     * @param rhs List of input arguments
     */
    public void ExtractFeature(List lhs, List rhs) throws MWException
    {
        // Outputs are placed into lhs. The signature allows at most 2 outputs and 1 input.
        fMCR.invoke(lhs, rhs, sExtractFeatureSignature);
    }

    /**
     * Provides the interface for calling the <code>ExtractFeature</code> MATLAB 
     * function in the deployed component.
     * @param lhs Array in which to place output arguments
     * @param rhs Array of input arguments
     */
    public void ExtractFeature(Object[] lhs, Object[] rhs) throws MWException
    {
        // Arrays.asList gives fixed-size views backed by the arrays, so outputs land in the
        // caller's lhs array.
        fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), 
                    sExtractFeatureSignature);
    }

    /**
     * Provides the interface for calling the <code>ExtractFeature</code> MATLAB 
     * function in the deployed component.
     * @param nargout Number of output arguments expected
     * @param rhs Array of input arguments
     * @return Array containing <code>nargout</code> outputs
     */
    public Object[] ExtractFeature(int nargout, Object... rhs) throws MWException
    {
        // The array has exactly nargout slots and invoke fills it through the asList view. For
        // example, nargout 2 gives two slots, the most the signature allows.
        Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs), 
                    MWMCR.getRhsCompat(rhs, sExtractFeatureSignature), 
                    sExtractFeatureSignature);
        return lhs;
    }


    /**
     * Shared by every ExtractFeature overload and by main: at most 2 outputs, at most 1 input, and
     * neither varargin nor varargout.
     */
    private static final MWFunctionSignature sExtractFeatureSignature =
        new MWFunctionSignature(/* max outputs = */ 2,
                                /* has varargout = */ false,
                                /* function name = */ "ExtractFeature",
                                /* max inputs = */ 1,
                                /* takes varargs = */ false);
}
