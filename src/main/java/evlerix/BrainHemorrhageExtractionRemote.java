package evlerix;

import com.mathworks.toolbox.javabuilder.pooling.Poolable;

import java.rmi.RemoteException;

/**
 * The BrainHemorrhageExtractionRemote interface provides a Java RMI-compliant
 * counterpart of {@link BrainHemorrhageExtraction} whose methods throw
 * {@link java.rmi.RemoteException}.
 */
public interface BrainHemorrhageExtractionRemote extends Poolable {
    /**
     * Disposes of the underlying MATLAB instance and releases native resources
     */
    void dispose() throws RemoteException;

    /**
     * Provides an interface for the <code>ExtractFeature</code> MATLAB function in which the 
     * caller passes inputs as Java objects and specifies the desired number of return values 
     * using the <code>nargout</code> parameter.
     * @param nargout Number of outputs to return
     * @param rhs Input arguments to pass to the MATLAB function
     * @return Array containing <code>nargout</code> outputs
     */
    Object[]  ExtractFeature( int nargout, Object... rhs) throws RemoteException;

}
