/*
 * Serialises a user's rights as five count-prefixed sections in a fixed order: markets with nested
 * codes, small markets, news, special news and function rights. Each count is a 4-byte int and
 * each string a writeUTF value, which is a 2-byte length followed by modified UTF-8. readFrom and
 * toBytes must use the same section and field order, or the stream falls out of step.
 */
package com.market.rights;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class UserRight {

	public MarketCode[] markets;
	public MarketSmall[] marketSmalls;
	public MarketNews[] news;
	public MarketSpecialNews[] specialNews;
	public FunctionRight[] functionRights;

	/**
	 * Each section array is assigned as soon as that section is parsed, so an IOException partway
	 * through leaves the earlier sections replaced and the later ones holding their previous
	 * values.
	 */
	public final DataInputStream readFrom( DataInputStream dis ) {

		int i;
		int len;
		int codeCount;

		try {
			len = readCount( dis );
			// The initial capacity is capped at 16, so a large declared count does not allocate up
			// front; the list grows only as entries are actually read.
			List<MarketCode> marketList = new ArrayList<MarketCode>( Math.min( len, 16 ) );
			for ( i = 0; i < len; i++ ) {
				MarketCode marketCode = new MarketCode();
				marketCode.name = dis.readUTF();
				marketCode.sid = dis.readUTF();
				codeCount = readCount( dis );
				List<CodeEntry> codeList = new ArrayList<CodeEntry>( Math.min( codeCount, 16 ) );
				for ( int j = 0; j < codeCount; j++ ) {
					CodeEntry codeEntry = new CodeEntry();
					codeEntry.code = dis.readUTF();
					codeEntry.name = dis.readUTF();
					codeEntry.market = dis.readUTF();
					codeList.add( codeEntry );

				}
				marketCode.codes = codeList.toArray( new CodeEntry[codeList.size()] );
				marketList.add( marketCode );
			}
			this.markets = marketList.toArray( new MarketCode[marketList.size()] );

			//MarketSmall
			len = readCount( dis );
			List<MarketSmall> smallList = new ArrayList<MarketSmall>( Math.min( len, 16 ) );
			for ( i = 0; i < len; i++ ) {
				MarketSmall marketSmall = new MarketSmall();
				// The stream order here (name before right) differs from the field declaration
				// order, and toBytes writes the same order.
				marketSmall.bigMarket = dis.readUTF();
				marketSmall.market = dis.readUTF();
				marketSmall.name = dis.readUTF();
				marketSmall.right = dis.readUTF();
				marketSmall.displayOrder = dis.readUTF();
				marketSmall.marketOrder = dis.readUTF();
				smallList.add( marketSmall );
			}
			this.marketSmalls = smallList.toArray( new MarketSmall[smallList.size()] );

			//News
			len = readCount( dis );
			List<MarketNews> newsList = new ArrayList<MarketNews>( Math.min( len, 16 ) );
			for ( i = 0; i < len; i++ ) {
				MarketNews marketNews = new MarketNews();
				marketNews.newsId = dis.readUTF();
				marketNews.newsTitle = dis.readUTF();
				newsList.add( marketNews );
			}
			this.news = newsList.toArray( new MarketNews[newsList.size()] );

			//Special News
			len = readCount( dis );
			List<MarketSpecialNews> specialList = new ArrayList<MarketSpecialNews>( Math.min( len, 16 ) );
			for ( i = 0; i < len; i++ ) {
				MarketSpecialNews special = new MarketSpecialNews();
				special.specialNewsId = dis.readUTF();
				special.specialNewsTitle = dis.readUTF();
				specialList.add( special );
			}
			this.specialNews = specialList.toArray( new MarketSpecialNews[specialList.size()] );

			len = readCount( dis );
			List<FunctionRight> functionList = new ArrayList<FunctionRight>( Math.min( len, 16 ) );
			for ( i = 0; i < len; i++ ) {
				FunctionRight functionRight = new FunctionRight();
				functionRight.functionId = dis.readUTF();
				functionRight.functionTitle = dis.readUTF();
				functionList.add( functionRight );

			}
			this.functionRights = functionList.toArray( new FunctionRight[functionList.size()] );
		}
		catch (IOException ex) {
			ex.printStackTrace();

		}
		return null;
	}

	/**
	 * Rejects negative counts so that the loops and capacity calculations never see them; a count
	 * of 0 gives an empty array, not null.
	 */
	private static int readCount( DataInputStream dis ) throws IOException {
		int count = dis.readInt();
		if ( count < 0 ) {
			throw new IOException( "negative count: " + count );
		}
		return count;
	}

	/**
	 * Writes the same layout that readFrom reads.
	 */
	public final byte[] toBytes() {

		ByteArrayOutputStream bos = null;
		try {
			bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream( bos );

			// A null array is written as count 0. With all five arrays null, the output is five
			// zero ints, 20 bytes in total.
			int rightMarketCount = markets != null ? markets.length : 0;
			dos.writeInt( rightMarketCount );
			for ( int i = 0; i < rightMarketCount; i++ ) {
				// writeUTF throws on a null string, so every string field of every entry must be
				// set before calling; the exception is printed and the bytes written so far are
				// returned.
				dos.writeUTF( markets[i].name );
				dos.writeUTF( markets[i].sid );
				int codeCount = markets[i].codes != null ? markets[i].codes.length : 0;
				dos.writeInt( codeCount );
				for ( int j = 0; j < codeCount; j++ ) {
					dos.writeUTF( markets[i].codes[j].code );
					dos.writeUTF( markets[i].codes[j].name );
					dos.writeUTF( markets[i].codes[j].market );
				}
			}

			//MarketSmall
			int rightMarketSmallCount = marketSmalls != null ? marketSmalls.length : 0;
			dos.writeInt( rightMarketSmallCount );
			for ( int i = 0; i < rightMarketSmallCount; i++ ) {
				dos.writeUTF( marketSmalls[i].bigMarket );
				dos.writeUTF( marketSmalls[i].market );
				dos.writeUTF( marketSmalls[i].name );
				dos.writeUTF( marketSmalls[i].right );
				dos.writeUTF( marketSmalls[i].displayOrder );
				dos.writeUTF( marketSmalls[i].marketOrder );
			}

			//News
			int rightNewCount = news != null ? news.length : 0;
			dos.writeInt( rightNewCount );
			for ( int i = 0; i < rightNewCount; i++ ) {
				dos.writeUTF( news[i].newsId );
				dos.writeUTF( news[i].newsTitle );
			}

			//Special News
			int rightSpecialNewsCount = specialNews != null ? specialNews.length : 0;
			dos.writeInt( rightSpecialNewsCount );
			for ( int i = 0; i < rightSpecialNewsCount; i++ ) {
				dos.writeUTF( specialNews[i].specialNewsId );
				dos.writeUTF( specialNews[i].specialNewsTitle );
			}

			int rightFuncCount = functionRights != null ? functionRights.length : 0;
			dos.writeInt( rightFuncCount );
			for ( int i = 0; i < rightFuncCount; i++ ) {
				dos.writeUTF( functionRights[i].functionId );
				dos.writeUTF( functionRights[i].functionTitle );
			}

		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		return bos.toByteArray();
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder( "[UserRight]" );
		if ( this.markets != null ) {
			for ( int i = 0; i < this.markets.length; i++ ) {
				sb.append(this.markets[i]);
			}
		}

		if ( this.marketSmalls != null ) {
			for ( int i = 0; i < this.marketSmalls.length; i++ ) {
				sb.append(this.marketSmalls[i]);
			}
		}

		if ( this.news != null ) {
			for ( int i = 0; i < this.news.length; i++ ) {
				sb.append(this.news[i]);
			}
		}

		if ( this.specialNews != null ) {
			for ( int i = 0; i < this.specialNews.length; i++ ) {
				sb.append(this.specialNews[i]);
			}
		}

		if ( this.functionRights != null ) {
			for ( int i = 0; i < this.functionRights.length; i++ ) {
				sb.append(this.functionRights[i]);
			}
		}

		return sb.toString();
	}
}
