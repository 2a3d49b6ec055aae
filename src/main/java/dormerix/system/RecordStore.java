package dormerix.system;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/** One record of the device's record store (MIDP RMS), read or written as a stream. */
public final class RecordStore
{
	private String name;
	private byte[] data;
	private ByteArrayOutputStream output;

	private RecordStore(String name, byte[] data)
	{
		this.name = name;
		this.data = data;
	}

	/** The stored record of that name, or null when there is none. */
	public static RecordStore openForReading(String name)
	{
		try {
			// false: a store that does not exist is not created; the exception makes this return
			// null.
			javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore.openRecordStore(name, false);
			// Only record 1 is used; a store without records reads as no record.
			byte[] data = store.getNumRecords() > 0 ? store.getRecord(1) : null;
			store.closeRecordStore();
			return data == null ? null : new RecordStore(name, data);
		} catch (Exception e) {
			return null;
		}
	}

	public static RecordStore openForWriting(String name)
	{
		// Nothing is opened until close().
		return new RecordStore(name, null);
	}

	public final DataInputStream getInputStream()
	{
		// Only for a store from openForReading; a store for writing holds no data.
		return new DataInputStream(new ByteArrayInputStream(this.data));
	}

	public final DataOutputStream getOutputStream()
	{
		// Each call starts an empty buffer; close() writes only the bytes of the last stream.
		this.output = new ByteArrayOutputStream();
		return new DataOutputStream(this.output);
	}

	/** Writes what was written to the output stream as the record. */
	public final void close()
	{
		// Without getOutputStream, close writes nothing.
		if (this.output == null) {
			return;
		}
		javax.microedition.rms.RecordStore store = null;
		try {
			byte[] bytes = this.output.toByteArray();
			store = javax.microedition.rms.RecordStore.openRecordStore(this.name, true);
			// The first write adds record 1; later writes replace it.
			if (store.getNumRecords() == 0) {
				store.addRecord(bytes, 0, bytes.length);
			} else {
				store.setRecord(1, bytes, 0, bytes.length);
			}
		} catch (Exception e) {
			// A failed write is logged and not thrown to the caller.
			System.out.println("RecordStore " + this.name + " write error: " + e);
		} finally {
			try {
				if (store != null) {
					store.closeRecordStore();
				}
			} catch (Exception e) {
			}
		}
	}
}
