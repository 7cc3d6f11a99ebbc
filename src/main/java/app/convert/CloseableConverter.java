/*
 * Closes a response body and always returns null, passing the body and any close failure to
 * QrRenderer.closeFinally before that failure is rethrown.
 */
package app.convert;

import app.dispatch.QrRenderer;

import http.ResponseBody;

import kotlin.Unit;

import org.jetbrains.annotations.Nullable;

public final class CloseableConverter implements Converter {
    @Override
    public Object convert(Object object) {
        // The cast fails with ClassCastException for input that is not a ResponseBody; null passes
        // the cast and yields null.
        return convert((ResponseBody) object);
    }

    @Nullable
    public final Void convert(@Nullable ResponseBody body) {
        if (body != null) {
            try {
                body.close();
                Unit result = Unit.INSTANCE;
            } catch (Throwable error) {
                try {
                    throw error;
                } finally {
                    QrRenderer.closeFinally(body, error);
                }
            }
            QrRenderer.closeFinally(body, null);
        }
        return null;
    }
}
