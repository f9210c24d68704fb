/*
 * Static helpers that turn numbers into display text, convert between strings and byte arrays, and
 * reversibly scramble byte buffers. The number formatters build DecimalFormat patterns from a
 * count of decimal places: formatScaled ends in formatFloat, formatString in formatDecimal and
 * formatNumberString in formatNumber. encodeCompact writes each character as two low-byte-first
 * bytes ending in a zero pair, the layout decodeChars reads back. compressBytes and
 * decompressBytes wrap the com.compress streams. scrambleBytes, encodeTradeBytes and
 * decodeTradeBytes change the array passed in and return that same array.
 */
package com.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public final class DataUtils
{
	private static int bufferSize = 1024;
	
	/** 保留n位小数 */
	public static String formatDecimal( double value, int iReserveNum )
	{
		// The default NumberFormat text is used only to count the fraction digits it shows, and
		// the requested count is capped to that, so no trailing zeros are added:
		// formatDecimal(3.14159, 5) gets "3.142" here, caps 5 to 3 and returns "3.142";
		// formatDecimal(2.5, 3) caps to 1 and returns "2.5".
		NumberFormat nf = NumberFormat.getInstance();
		nf.setGroupingUsed( false );
		String s = nf.format( value );
		int dotIndex = s.indexOf( '.' );
		String text;
		if ( dotIndex == -1 )
		{
			iReserveNum = 0;
		}
		else
		{
			text = s.substring( ++dotIndex );
			if ( iReserveNum >  text.length() )
			{
				iReserveNum =  text.length();
			}
		}
		// A zero fraction, as with 7.0, gives the bare integer "7" whatever count was asked for.
		if ( (value - (int) value) == 0 )
		{
			s = String.valueOf( (int) value );
		}
		else if ( iReserveNum > 0 )
		{
			// The first place gives "#0.0" and each further place adds a "0", so 3 places build
			// "#0.000". With a count of 0 and a nonzero fraction, s keeps the NumberFormat text.
			text = "#";
			for ( int i = 0; i < iReserveNum; i++ )
			{
				if ( i == 0 )
					text = "#0.0";
				else
					text += "0";
			}
			DecimalFormat df = new DecimalFormat( text );

			df.setGroupingUsed( false );
			s = df.format( value );
		}
		return s;
	}
	/**
	 * Optionally divides by scaleNum, then picks a unit by magnitude. At least 100,000,000 is
	 * divided by 10^8 and shown with two places plus the 亿 suffix, so 123456789 gives "1.23亿". At
	 * least 100,000 is divided by 10^4 with one place plus 万, so 250000 gives "25.0万". Smaller
	 * values use the caller's decimals through formatFloat.
	 */
	public static String formatScaled( double value, int decimals, boolean scaleDown, int scaleNum )
	{
		String s;
		// A scale of 0 is treated as 1, so the value is left unscaled instead of divided by zero.
		if ( scaleNum == 0 )
		{
			scaleNum = 1;
		}
		if ( scaleDown )
		{
			value = value / scaleNum;
		}
		if ( value >= 100000000d || value <= -100000000d )
		{
			float scaled = (float) ( value / 10000 ) / 10000;
			s = formatFloat( scaled, 2 )
					+ "亿";
		}
		else if ( value >= 100000d || value <= -100000d )
		{
			float scaled = (float) ( value / 100 ) / 100;
			s = formatFloat( scaled, 1 )
					+ "万";
		}
		else
		{
			s = formatFloat( (float) value, decimals );
		}
		return s;
	}
	/**
	 * The sign comes from comparing value with reference: "+" above it, a space when equal, "-"
	 * below. For example, formatDelta(5f, 8f, 1) gives "-5.0". A value of exactly 0 gives " -"
	 * with no number, and a count outside 0 to 5 leaves only the sign.
	 */
	public static String formatDelta( float value, float reference, int ireservenum )
	{
		String s = "";
		if ( value == 0 )
		{
			s = " -";
		}
		else
		{
			if ( value > reference )
				s = "+";
			else if ( value == reference )
				s = " ";
			else
				s = "-";
			// The sign above stands for the value's own, so the number is written without one.
			value = Math.abs( value );

			DecimalFormat df;
			switch ( ireservenum )
			{
				case 0:
					df = new DecimalFormat( "#" );
					s = s + df.format( value );
					break;
				case 1:
					df = new DecimalFormat( "#0.0" );
					s = s + df.format( value );
					break;
				case 2:
					df = new DecimalFormat( "#0.00" );
					s = s + df.format( value );
					break;
				case 3:
					df = new DecimalFormat( "#0.000" );
					s = s + df.format( value );
					break;
				case 4:
					df = new DecimalFormat( "#0.0000" );
					s = s + df.format( value );
					break;
				case 5:
					df = new DecimalFormat( "#0.00000" );
					s = s + df.format( value );
					break;
			}
		}
		return s;
	}
	/**
	 * Gives exactly ireservenum places for counts 0 to 5, rounded half-even by DecimalFormat's
	 * default; any other count returns "". With pattern "#", 2.5f gives "2" and 3.5f gives "4".
	 */
	public static String formatFloat( float fvalue, int ireservenum )
	{
		String s = "";
		DecimalFormat df;
		switch ( ireservenum )
		{
			case 0:
			    df = new DecimalFormat( "#" );
				s = s + df.format( fvalue );
				break;
			case 1:
				df = new DecimalFormat( "#0.0" );
				s = s + df.format( fvalue );
				break;
			case 2:
				df = new DecimalFormat( "#0.00" );
				s = s + df.format( fvalue );
				break;
			case 3:
				df = new DecimalFormat( "#0.000" );
				s = s + df.format( fvalue );
				break;
			case 4:
				df = new DecimalFormat( "#0.0000" );
				s = s + df.format( fvalue );
				break;
			case 5:
				df = new DecimalFormat( "#0.00000" );
				s = s + df.format( fvalue );
				break;
		}
		return s;
	}
	/**
	 * Left-pads with zeros to two characters, so 7 gives "07". 123 and -5 already have two or more
	 * characters and come back unchanged.
	 */
	public static String padTwoDigits( int iValue )
	{
		String sData = String.valueOf( iValue );
		if ( sData.length() < 2 )
		{
			String sTemp = new String();
			for ( int iTemp = 0; iTemp < 2 - sData.length(); iTemp++ )
			{
				sTemp = sTemp + "0";
			}
			sTemp = sTemp + sData;
			return sTemp;
		}
		return sData;
	}
	/**
	 * Same two-character padding for long values.
	 */
	public static String padTwoDigitsLong( long iValue )
	{
		String sData = String.valueOf( iValue );
		if ( sData.length() < 2 )
		{
			String sTemp = new String();
			for ( int iTemp = 0; iTemp < 2 - sData.length(); iTemp++ )
			{
				sTemp = sTemp + "0";
			}
			sTemp = sTemp + sData;
			return sTemp;
		}
		return sData;
	}

	/**
	 * Null counts as "0", and text Double.parseDouble rejects returns "0" instead of throwing.
	 */
	public static String formatString( String value, int ireservenum )
	{
		String s = "0";
		try
		{
			if ( value == null )
				value = "0";
			s = formatDecimal( Double.parseDouble( value ), ireservenum );
		}
		catch ( NumberFormatException numberformatexception )
		{
		}
		return s;
	}
	
	
	// 每两个字节读作一个字符并交换高低字节，遇到0结束；出错时返回null
	public static String decodeChars( byte [] data )
	{
		String s = "";
		if ( data != null )
		{
			int length = data.length;
			// An odd length throws IllegalArgumentException, while a null array returns "", never
			// null.
			if ( length % 2 != 0 )
			{
				throw new IllegalArgumentException();
			}
			char chars[] = new char[length / 2];
			ByteArrayInputStream bytearrayinputstream = null;
			DataInputStream datainputstream = null;
			try
			{
				bytearrayinputstream = new ByteArrayInputStream( data );
				datainputstream = new DataInputStream( bytearrayinputstream );
				char c;
				int j = 0;
				do
				{
					if ( j >= chars.length )
						break;
					// readChar takes each pair big-endian, and a 0 char stops decoding, so any
					// bytes after it are ignored.
					c = datainputstream.readChar();
					if ( c == 0 )
					{
						break;
					}
					// chars[j] starts at 0, so the two ORs swap the pair's bytes: input 0x41 0x00
					// is read as 0x4100 and stored as 'A' (0x0041).
					chars[j] = (char) ( chars[j] | ( c << 8 ) );
					chars[j] = (char) ( chars[j] | ( c >>> 8 ) );
					j++;
				}
				while ( true );
				s = new String( chars, 0, j );
			}
			catch ( Exception exception )
			{
				exception.printStackTrace();
				s = null;
			}
			finally
			{
				try
				{
					if ( bytearrayinputstream != null )
					{
						bytearrayinputstream.close();
					}
					if ( datainputstream != null )
					{
						datainputstream.close();
					}
				}
				catch ( Exception exception1 )
				{
					exception1.printStackTrace();
				}
			}
			
			return s;
		}
		else
		{
			return "";
		}
	}

	


	public static boolean isGreater( String a, String b )
	{
		// Equal strings give false; isGreater("abc", "abd") is false, isGreater("ab", "a") is
		// true, and a null argument throws NullPointerException.
		char[] a1 = a.toCharArray();
		char[] b1 = b.toCharArray();
		// The first differing character decides; with none, the longer string is the greater.
		int length = Math.min( a1.length, b1.length );
		boolean bRet = a1.length > b1.length;
		for ( int i = 0; i < length; i++ )
		{
			if ( a1[i] < b1[i] )
			{
				bRet = false;
				break;
			}
			else if ( a1[i] > b1[i] )
			{
				bRet = true;
				break;
			}
		}
		return bRet;
	}

	// 将字符串的UTF-8编码转换为每个字符占两字节的紧凑格式，末尾补两个0
	public static byte [] encodeCompact( String srcstr )
	{
		// Each UTF-8 sequence is turned back into its code point and stored as two bytes, low byte
		// first. At most two bytes per source byte plus the zero pair is why dest is sized srclen
		// * 2 + 4.
		byte [] src = toUtf8Bytes( srcstr );
		int srclen = src.length;
		byte [] dest = new byte[ srclen * 2 + 4 ];
		int j = 0;
		for ( int i = 0; i < srclen; )
		{
			byte bTemp = src[ i ];
			int bLen = -1;
			if ( bTemp != 0 )
			{
				int iNum = 0;
				bLen = 0;
				// 统计首字节高位连续的1的个数，即该字符的UTF-8字节数
				while ( iNum < 8 )
				{
					if ( ( bTemp >> ( 7 - iNum ) & 0x01 ) == 1 )
					{
						bLen += 1;
						iNum++;
					}
					else
						break;
				}
				// A single leading 1 marks a continuation byte, and more than six is no lead byte,
				// so both become -1 and fall to the default case.
				if ( bLen > 6 || bLen == 1 )
				{
					bLen = -1;
				}
			}

			int byteNum = 0; // 存储数据必须的byte数目
			switch ( bLen )
			{
				// A single-byte character keeps its byte as the low byte with a zero high byte,
				// and the step is set to one source byte.
				case 0:
				{
					byteNum = 2;
					dest[ j ] = src[ i ];
					dest[ j + 1 ] = 0;
					bLen = 1;
				}
					break;
				case 1:
				{
					byteNum = 2;
					dest[ j ] = src[ i ];
					dest[ j + 1 ] = 0;
				}
					break;
				// From 110xxxxx 10yyyyyy, the low byte takes x's last two bits and all six y bits,
				// and the high byte takes x's upper three bits. For example, C3 A9 (é, U+00E9)
				// becomes E9 00.
				case 2:
				{
					byteNum = 2;
					dest[ j + 1 ] = (byte) ( ( src[ i ] >> 2 ) & 0x07 );
					dest[ j ] = (byte) ( ( ( src[ i ] & 0x03 ) << 6 ) | ( src[ i + 1 ] & 0x3F ) );

				}
					break;
				// From three bytes, the high byte is the lead's four bits and four bits of the
				// second byte. The low byte is the second byte's last two bits and the third
				// byte's six. For example, E4 B8 AD (中, U+4E2D) becomes 2D 4E.
				case 3:
				{
					byteNum = 2;
					dest[ j + 1 ] = (byte) ( ( ( src[ i ] & 0x0F ) << 4 ) | ( ( src[ i + 1 ] >> 2 )
																				& 0x0F ) );
					dest[ j ] = (byte) ( ( ( src[ i + 1 ] & 0x03 ) << 6 ) + ( src[ i + 2 ] & 0x3F ) );
				}
					break;
				default:
					byteNum = 2;
					// A NUL or a stray byte (bLen -1) is passed over as one byte, written as 0.
					if ( bLen < 1 )
						bLen = 1;
					break;
			}
			// i moves by the sequence length and j by two, so output positions follow characters,
			// not source bytes.
			i = i + bLen;
			j = j + byteNum;
		}
		// The zero pair after the last character is the 0 char that ends decodeChars.
		dest[ j ] = 0;
		dest[ j + 1 ] = 0;
		// Only j bytes are copied, and the last two slots of out keep the new array's zeros as the
		// terminator.
		byte [] out = new byte[ j + 2 ];
		System.arraycopy( dest, 0, out, 0, j );
		return out;
	}
	// 标准byte[]数组 2 string
    public static String bytesToTrimmedString( byte [] array )
    {
        String sReturn="";
		if( array == null )
		{
			sReturn = "";
		} else {
	   		try
			{
				// Each byte from the first 0 onward is zeroed in the caller's array, and trim()
				// then drops those NUL chars (and any edge whitespace): bytes 41 00 42 give "A".
				boolean bAppendZero = false;
				int icount = array.length;
				for(int i=0;i<icount;i++)
				{
					if(array[ i ]==0)
					{
						bAppendZero=true;
					}
					if(bAppendZero==true)
					{
						array[ i ]=0;
					}
				}

				String s = new String( array , "UTF-8" );
				sReturn = s.trim();
				
			}	catch ( UnsupportedEncodingException e ) 
			{
				e.printStackTrace();
			}
		}
		return sReturn;
    }

	public static byte [] toUtf8Bytes( String s )
	{
		byte bytes[] = null;
		try
		{
			// UTF-8 is a charset every Java platform must support, so the catch does not run in
			// practice, and a null s throws NullPointerException here.
			bytes = s.getBytes( "UTF-8" );
		}
		catch ( UnsupportedEncodingException e )
		{
			e.printStackTrace();
		}
		return bytes;
	}
	
	
	public static byte [] decompressBytes( byte [] data , int maxLength )
	{
		// At most maxLength decompressed bytes are read; the result is trimmed to the count
		// actually read, and any exception prints the trace and returns null.
		byte [] out = new byte[maxLength];
		byte [] result = null;
		
		try
		{
			ByteArrayInputStream bistream = new ByteArrayInputStream( data );
			com.compress.DecompressInputStream gis = new com.compress.DecompressInputStream( bistream, (byte) 0 );
			DataInputStream dataIS = new DataInputStream( gis );

			int offset = 0;
			do{
				// A single read may return fewer bytes than asked, so it loops. It stops on end of
				// stream, or once the buffer is full and the zero-length request returns 0.
				int num = dataIS.read( out , offset , maxLength - offset );
				if( num <= 0 )
				{
					break;
				}
				offset += num;
			}while( true );
			
			result = new byte[ offset ];
			System.arraycopy( out , 0 , result , 0 , offset );
			
			dataIS.close();
			gis.close();
			bistream.close();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		return result;
	}
	
	// 去掉开头的 "99" 前缀
	public static String stripPrefix99( String input )
	{
		String result = input;
		if ( result != null )
		{
			if ( result.indexOf( "99" ) == 0 )
			{
				result = result.substring( 2 );
			}
		}
		return result;
	}

	public static String bytesToString( byte [] data )
	{
		// Uses the platform default charset, unlike the UTF-8 helpers in this class.
		return new String( data );
	}

	public static String formatNumber( double value , int ireservenum )
	{
		// With no decimals, the long cast truncates toward zero, so 2.9 gives "2" and -2.9 gives
		// "-2". With decimals, exactly that many places are shown, so (2.5, 3) gives "2.500",
		// where formatDecimal would keep "2.5".
		String s = String.valueOf( (long)value );
		
		try
		{
			if( ireservenum > 0 )
			{
				String pattern = "#";
				for ( int i = 0; i < ireservenum; i++ )
				{
					if ( i == 0 )
						pattern = "#0.0";
					else
						pattern += "0";
				}
				DecimalFormat df = new DecimalFormat( pattern );
				df.setGroupingUsed( false );
				s = df.format( value );
			}
		}
		catch( Exception e )
		{
		}
		return  s;
	}

	public static String formatNumberString( String value , int ireservenum )
	{
		String s = "0";
		try
		{
			// Null or unparsable text is caught here and returns "0".
			s = formatNumber( Double.parseDouble( value ), ireservenum );
		}
		catch ( Exception numberformatexception )
		{
		}
		return s;
	}
	
	public static double parseDoubleSafe( String value )
	{
		double dReturn = 0.0;
		try
		{
			if ( value == null )
				value = "0";
			// Null and unparsable text both return 0.0.
			dReturn = Double.parseDouble( value );
		}
		catch ( NumberFormatException e )
		{
		}
		return dReturn;
	}
	public static int parseIntSafe( String value )
	{
		int iReturn = 0;
		try
		{
			if ( value == null )
				value = "0";
			// Parsed as a double and then cast, so "3.9" gives 3; values outside int range clamp
			// to Integer.MAX_VALUE or MIN_VALUE.
			iReturn = (int) Double.parseDouble( value );
		}
		catch ( Exception e )
		{
		}
		return iReturn;
	}

	public static byte []  compressBytes( byte [] byteBuffer )
	{
		byte [] compressinfo = null;
		try 
		{
			ByteArrayOutputStream boStream = new ByteArrayOutputStream();
			com.compress.CompressOutputStream gos = new com.compress.CompressOutputStream( boStream, (byte) 0 );
			
			DataOutputStream dataOS = new DataOutputStream( gos );
			dataOS.write( byteBuffer );
			dataOS.flush();
			// gos is closed before toByteArray so that whatever closing writes ends up in the
			// returned bytes; any exception prints the trace and returns null.
			gos.close();
			
			compressinfo = boStream.toByteArray();
			boStream.close();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		return compressinfo;
	}
	public static byte [] scrambleBytes( byte [] data )
	{
		int length = data.length;
		// 异或密钥
		char [] key = { 0x11, 0x22, 0x33, 0x44, 0x55, 0x66 };

		byte b ;
		// 高四位与低四位交换
		for ( int i = 0; i < data.length; i++ )
		{
			b = data[ i ];
			// The masks keep the nibble swap right for negative bytes, whose >> sign-extends: 0x12
			// becomes 0x21, and 0xF0 (-16) becomes 0x0F.
			b = (byte) ( ( ( b << 4 ) & 0x0f0 ) | ( ( b >> 4 ) & 0x0f ) );
			data[ i ] = b;
		}
		// 跟密钥循环异或
		int m = key.length;
		// The bound check covers a last partial block: 8 bytes use key entries 0 to 5 and then 0
		// to 1.
		for ( int i = 0; i < length; i += m )
		{
			for ( int j = 0; j < m; j++ )
			{
				if ( i + j < length )
					data[ i + j ] = (byte) ( data[ i + j ] ^ key[ j ] );
			}
		}

		return data;
	}
	
	
	/**
	 * Swaps nibbles first and then XORs with the eight-byte key. encodeTradeBytes runs the same
	 * two steps in reverse order, and each step is its own inverse, so
	 * decodeTradeBytes(encodeTradeBytes(x)) restores x.
	 */
	public static byte [] decodeTradeBytes( byte byteBuffer[] )
	{
		int length = byteBuffer.length;
		byte b ;
		// 异或密钥
		byte byteCodes[] = { 0x11,
									0x22,
									0x33,
									0x44,
									0x55,
									0x66,
									0x77, 0x08 };
		// 高四位与低四位交换
		for ( int i = 0; i < length; i++ )
		{
			b = byteBuffer[ i ];
			b = (byte) ( ( ( b << 4 ) & 0x0f0 ) | ( ( b >> 4 ) & 0x0f ) );
			byteBuffer[ i ] = b;
		}
		// 跟密钥循环异或
		int m = byteCodes.length;
		for ( int i = 0; i < length; i += m )
		{
			for ( int j = 0; j < m; j++ )
			{
				if ( i + j < length )
					byteBuffer[ i + j ] = (byte) ( byteBuffer[ i + j ] ^ byteCodes[ j ] );
			}
		}
		
		return byteBuffer;
	}

	public static byte [] encodeTradeBytes( byte byteBuffer[] )
	{
		int length = byteBuffer.length;
		// 异或密钥
		byte byteCodes[] = { 0x11,
									0x22,
									0x33,
									0x44,
									0x55,
									0x66,
									0x77, 0x08 };

		// 跟密钥循环异或
		int m = byteCodes.length;
		// XOR must come before the nibble swap here because decodeTradeBytes swaps first. Changing
		// the order in one method alone breaks the round trip.
		for ( int i = 0; i < length; i += m )
		{
			for ( int j = 0; j < m; j++ )
			{
				if ( i + j < length )
					byteBuffer[ i + j ] = (byte) ( byteBuffer[ i + j ] ^ byteCodes[ j ] );
			}
		}
		// 高四位与低四位交换
		byte b ;
		for ( int i = 0; i < length; i++ )
		{
			b = byteBuffer[ i ];
			b = (byte) ( ( ( b << 4 ) & 0x0f0 ) | ( ( b >> 4 ) & 0x0f ) );
			byteBuffer[ i ] = b;
		}
		
		return byteBuffer;
	}
	
}
