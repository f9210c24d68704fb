/*
 * Checks under Robolectric that a request built by RequestBuilder, with a numeric field and a
 * field of multibyte UTF-8 text, comes back unchanged after encodeTradeBytes, compressBytes,
 * decompressBytes and decodeTradeBytes in that order.
 */
package com.util;

import static org.junit.Assert.assertEquals;

import com.solsavan.protocol.RequestBuilder;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TradeWireTest {

	/** A trade request body goes out transformed and compressed, and comes back as it was. */
	@Test
	public void requestBodySurvivesTheWireTransform() {
		RequestBuilder builder = new RequestBuilder();
		builder.beginRequest(new String[] { "user_id", "password" });
		builder.appendField("1001");
		builder.appendField("行情123456");
		byte[] text = builder.getRequest().getBytes(StandardCharsets.UTF_8);

		byte[] wire = DataUtils.compressBytes(DataUtils.encodeTradeBytes(text.clone()));
		// The decompressed size is given as text.length, the byte count before compression.
		byte[] back = DataUtils.decodeTradeBytes(DataUtils.decompressBytes(wire, text.length));

		assertEquals(builder.getRequest(), new String(back, StandardCharsets.UTF_8));
	}
}
