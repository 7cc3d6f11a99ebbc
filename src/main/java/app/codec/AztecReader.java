/*
 * Decodes an Aztec symbol from a binary image into a Result. Detection and decoding run first with
 * the detector flag false, and run again with true only if the first attempt produced nothing. The
 * detector's output object carries the corner points in its dataBuffer field. Found points go to
 * an optional callback from the hints, and the decoder result's fields fill the Result and its
 * metadata.
 */
package app.codec;

import B7.BarcodeFormat;
import B7.BinaryBitmap;
import B7.DecodeHintType;
import B7.FormatException;
import B7.NotFoundException;
import B7.Reader;
import B7.Result;
import B7.ResultMetadataType;
import B7.ResultPoint;
import B7.ResultPointCallback;

import D7.Decoder;

import E7.Detector;

import J7.DecoderResult;

import java.util.ArrayList;
import java.util.EnumMap;

public final class AztecReader implements Reader {
    @Override
    public final void reset() {
    }

    @Override
    public final Result a(BinaryBitmap image, EnumMap hints) throws NotFoundException, FormatException {
        DecoderResult decoderResult = null;
        Detector detector = new Detector(image.a());
        NotFoundException firstNotFound = null;
        FormatException firstFormat = null;
        ResultPoint[] points = null;
        try {
            OggPacketReader aztecResult = detector.a(false);
            points = (ResultPoint[]) aztecResult.dataBuffer;
            Decoder decoder = new Decoder();
            decoderResult = decoder.a(aztecResult);
        } catch (NotFoundException e) {
            firstNotFound = e;
        } catch (FormatException e2) {
            firstFormat = e2;
        }

        // A null result here means the first attempt threw. If the retry also fails, the first
        // attempt's exception is rethrown in preference to the retry's, so callers see the earlier
        // cause.
        if (decoderResult == null) {
            try {
                OggPacketReader aztecResult2 = detector.a(true);
                points = (ResultPoint[]) aztecResult2.dataBuffer;
                Decoder decoder2 = new Decoder();
                decoderResult = decoder2.a(aztecResult2);
            } catch (NotFoundException | FormatException e3) {
                if (firstNotFound != null) throw firstNotFound;
                if (firstFormat != null) throw firstFormat;
                throw e3;
            }
        }

        if (hints != null) {
            // Points are reported only when the hints carry a callback. By this point points was
            // set by whichever attempt succeeded, because two failures would already have thrown.
            ResultPointCallback callback = (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
            if (callback != null) {
                for (ResultPoint point : points) {
                    callback.a(point);
                }
            }
        }

        byte[] rawBytes = (byte[]) decoderResult.d;
        String text = (String) decoderResult.e;
        BarcodeFormat format = BarcodeFormat.AZTEC;
        System.currentTimeMillis();
        Result result = new Result(text, rawBytes, points, format, 0);
        ArrayList byteSegments = (ArrayList) decoderResult.g;
        if (byteSegments != null) {
            result.b(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = (String) decoderResult.f;
        if (ecLevel != null) {
            result.b(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        int symbologyModifier = decoderResult.c;
        // The identifier is the prefix ]z followed by the modifier, so a modifier of 0 gives ]z0.
        result.b(ResultMetadataType.SYMBOLOGY_IDENTIFIER, "]z" + symbologyModifier);
        return result;
    }
}
