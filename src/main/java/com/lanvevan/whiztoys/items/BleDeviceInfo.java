/*
 * Wraps a BLE ScanResult, copying the device name and address and reading a firmware version from
 * the advertisement bytes. The raw scan record is split into length-type-data structures, which
 * are stored by type. The version entry is then decoded as a little-endian float. If the scan
 * record is missing, or the version entry is absent or shorter than 4 bytes, version stays null.
 */
package com.lanvevan.whiztoys.items;

import android.bluetooth.le.ScanResult;
import android.util.Log;
import android.util.SparseArray;

import com.lanvevan.whiztoys.ble.WhizToysBle;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Locale;

/**
 * Name, address and firmware version of a scanned BLE device.
 */
public class BleDeviceInfo
{

	private String name;
	private String address;
	private String version;

	private BLEAdvertisement bleAdvertisement;

	public BleDeviceInfo(ScanResult result)
	{
		this.name = result.getDevice()
				.getName();
		this.address = result.getDevice()
				.getAddress();
		bleAdvertisement = new BLEAdvertisement();

		if (result.getScanRecord() == null)
		{
			return;
		}

		bleAdvertisement.parseScanRecord(result.getScanRecord()
				.getBytes());

		// The version is a little-endian float in AD type 0x89
		BLEAdvertisement.Data versionData = bleAdvertisement.getData(WhizToysBle.Version.TYPE);
		if (versionData == null || versionData.getData().length < 4)
		{
			return;
		}
		ByteBuffer byteBuffer = ByteBuffer.wrap(versionData.getData());
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

		// getFloat reads only the first 4 bytes; any extra bytes are ignored.
		this.version = String.valueOf(byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
				.getFloat());
	}

	public String getName()
	{
		return name;
	}

	public String getAddress()
	{
		return address;
	}

	public String getVersion()
	{
		return version;
	}

	@Override
	public String toString()
	{
		return String.format(Locale.getDefault(), "name: %s, address: %s, version: %s", this.name, this.address, this.version);
	}

	private static class BLEAdvertisement
	{
		/**
		 * Keyed by AD type byte.
		 */
		SparseArray<Data> array;

		BLEAdvertisement()
		{
			array = new SparseArray<>();
		}

		private void parseScanRecord(byte[] scanRecord)
		{
			int i = 0;
			while (i < scanRecord.length)
			{
				// The length byte counts the type byte plus the data. E.g. bytes 02 01 06 give
				// length 2, type 1 and data {06}, and i then moves to the next length byte.
				int length = scanRecord[i++] & 0xFF;
				// A zero length marks padding at the end of the record. A length running past the
				// end stops parsing instead of reading out of range.
				if (length == 0 || length > scanRecord.length - i)
				{
					break;
				}

				int type = scanRecord[i] & 0xFF;
				if (type == 0)
				{
					break;
				}

				byte[] data = Arrays.copyOfRange(scanRecord, i + 1, i + length);
				// A later structure of the same type replaces the earlier one.
				array.put(type, new Data(length, type, data));

				i += length;
			}

			Log.d(BLEAdvertisement.class.getSimpleName(), "packet length: " + i);
		}

		private Data getData(int type)
		{
			return array.get(type);
		}

		private static class Data
		{
			private int length;
			private int type;
			private byte[] data;

			private Data(int length, int type, byte[] data)
			{
				this.length = length;
				this.type = type;
				this.data = data;
			}

			public int getLength()
			{
				return length;
			}

			public int getType()
			{
				return type;
			}

			public byte[] getData()
			{
				return data;
			}
		}
	}
}
