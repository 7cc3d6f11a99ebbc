/*
 * Reassembles packets from a paged stream using lace values: each lace adds its value to a
 * packet's length, a lace below 255 ends the packet, and a lace of 255 carries it on. readPacket
 * loads a page header into segmentTable whenever pageIndex is negative, sizes each packet with
 * readPacketSize and appends its bytes to dataBuffer, crossing pages when needed. pageIndex,
 * segmentCursor and continuedPacket keep the position between calls, so one instance must see the
 * stream in order.
 */
package app.codec;

import B7.ResultPoint;

import J7.b_2;

import R1.OggPageHeader;

import Z0.ParserException;

import c1.Assertions;
import c1.ParsableByteArray;

import x1.ExtractorInput;

import java.io.EOFException;

public final class OggPacketReader {
    public final Object segmentTable;
    public final Object dataBuffer;
    public int pageIndex;
    public boolean continuedPacket;
    public int segmentCursor;

    /**
     * Returns true once a complete packet is in dataBuffer, and false when a header cannot be read
     * or the input ends. The loop exits only after a read whose final lace was below 255.
     */
    public final boolean readPacket(ExtractorInput packetData) throws ParserException, EOFException {
        Assertions.f(packetData != null);
        boolean wasContinued = this.continuedPacket;
        ParsableByteArray wrappedData = (ParsableByteArray) this.dataBuffer;
        if (wasContinued) {
            this.continuedPacket = false;
            wrappedData.C(0);
        }
        while (!this.continuedPacket) {
            int currentIndex = this.pageIndex;
            OggPageHeader segmentTable = (OggPageHeader) this.segmentTable;
            if (currentIndex < 0) {
                if (!segmentTable.b(packetData, -1L) || !segmentTable.a(packetData, true)) {
                    return false;
                }
                int bytesToSkip = segmentTable.d;
                int continuationFlag = segmentTable.a & 1;
                int firstIndex = 0;
                // When bit 0 of a is set and buffer offset c is still 0, the laces up to the first
                // one below 255 are added to the skip, and reading starts just after them.
                if (continuationFlag == 1 && wrappedData.c == 0) {
                    bytesToSkip += readPacketSize(0);
                    firstIndex = this.segmentCursor + 0;
                }
                try {
                    packetData.skipFully(bytesToSkip);
                } catch (EOFException e) {
                    return false;
                }
                this.pageIndex = firstIndex;
            }
            int startIndex = this.pageIndex;
            int[] laces = segmentTable.f;
            int packetSize = readPacketSize(startIndex);
            int currentPage = this.pageIndex;
            int nextIndex = this.segmentCursor + currentPage;
            if (packetSize > 0) {
                wrappedData.b(wrappedData.c + packetSize);
                byte[] data = wrappedData.a;
                int nextOffset = wrappedData.c;
                try {
                    packetData.readFully(data, nextOffset, packetSize, false);
                } catch (EOFException e) {
                    return false;
                }
                wrappedData.E(wrappedData.c + packetSize);
                // Example: laces 255, 255, 10 from index 0 give size 520 and segmentCursor 3, so
                // nextIndex is 3 and laces[2] is 10, which completes the packet. A size of zero
                // leaves the flag as it was.
                this.continuedPacket = laces[nextIndex + (-1)] != 255;
            }
            // Reaching lace count c sets pageIndex to -1, so the next pass reads a new header.
            if (nextIndex == segmentTable.c) {
                nextIndex = -1;
            }
            this.pageIndex = nextIndex;
        }
        return true;
    }

    /**
     * Sums laces from startIndex and stops after the first lace below 255 or at the end of the
     * table. The number of laces consumed is left in segmentCursor.
     */
    public int readPacketSize(int startIndex) {
        this.segmentCursor = 0;
        int packetSize = 0;
        while (true) {
            int cursor = this.segmentCursor;
            OggPageHeader segmentTable = (OggPageHeader) this.segmentTable;
            if (startIndex + cursor < segmentTable.c) {
                int[] laces = segmentTable.f;
                this.segmentCursor = cursor + 1;
                int lace = laces[cursor + startIndex];
                packetSize += lace;
                if (lace != 255) {
                    break;
                }
            } else {
                break;
            }
        }
        return packetSize;
    }

    public OggPacketReader(b_2 segmentTableSource, ResultPoint[] resultPointArr, boolean continued, int index, int cursor) {
        this.segmentTable = segmentTableSource;
        this.dataBuffer = resultPointArr;
        this.continuedPacket = continued;
        this.pageIndex = index;
        this.segmentCursor = cursor;
    }

    public OggPacketReader() {
        this.segmentTable = new OggPageHeader();
        // The buffer holds 65025 bytes, that is 255 times 255. A pageIndex of -1 makes the first
        // readPacket call read a header.
        this.dataBuffer = new ParsableByteArray(new byte[65025], 0);
        this.pageIndex = -1;
    }
}
