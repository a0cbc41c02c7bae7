/*
 * Output stream that stores nothing: every byte written is fed into the supplied CRC32 and
 * counted. A caller can therefore get the checksum and the length of some output, through the
 * CRC32 it passed in and getN, without keeping the data.
 */
package symantec.itools.vcafe;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.CRC32;

final class BundlerCRC32OutputStream extends OutputStream
{
    private CRC32 _crc;
    private int _n = 0;
    
    BundlerCRC32OutputStream(CRC32 crc)
    {
	_crc = crc;
    }
    
    public void write(int b) throws IOException
    {
	_crc.update(b);
	_n += 1;
    }

    public void write(byte[] b) throws IOException
    {
	_crc.update(b, 0, b.length);
	_n += b.length;
    }

    public void write(byte[] b, int off, int len) throws IOException
    {
	_crc.update(b, off, len);
	_n += len;
    }

    int getN()
    {
	return _n;
    }
}
