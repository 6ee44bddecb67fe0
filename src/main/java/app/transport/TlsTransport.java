/*
 * Base for transports: subclasses supply input and output streams and closing, and may override
 * the remote name and address, which return null here. The context and secure flag are fixed by
 * the protected constructor; the no-argument constructor leaves them as null and false.
 */
package app.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class TlsTransport
{
	protected boolean secure;
	protected TlsContext context;	
	
	protected abstract OutputStream openOutput() throws IOException;
   
	protected abstract InputStream openInput() throws IOException;	
	

	protected abstract void closeConnection() throws IOException;	
	
	protected boolean isSecure()
	{
		return secure;
	}	
	
	protected String getRemoteName()
	{
		return null;
	}
	
	protected Object getRemoteAddress()
	{
		return null;
	}	
	
	protected TlsContext getContext()
	{
		return this.context;
	}
	
	protected TlsTransport( TlsContext context, boolean secure )
	{
		this.context = context;
		this.secure = secure;
	}	
	
	protected TlsTransport()
	{
	}
}
