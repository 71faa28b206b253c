/*
 * Stand-in for android-pdf-viewer's PDFView (com.github.barteksc): its pdfium renderer is native code
 * built for Android ABIs only. The stand-in checks that the file is a PDF (header "%PDF"), counts its
 * pages and shows "page 1 / n" instead of rendering; a missing or non-PDF file goes to onError.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks the PDF header, counts page objects with a pattern and draws only a current-page label;
 * this stub renders no page content, unlike android-pdf-viewer, which draws each page.
 */
public class PDFView extends RelativeLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;
    private int currentPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(Color.BLACK);
        paint.setTextSize(32f);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount > 0) {
            canvas.drawText((currentPage + 1) + " / " + pageCount, 16f, 48f, paint);
        }
    }

    public class Configurator {
        private final File file;
        private OnErrorListener onErrorListener;
        private int defaultPage;

        Configurator(File file) {
            this.file = file;
        }

        /**
         * These swipe, double-tap, annotation and antialiasing settings are ignored in this stub,
         * unlike the library, which applies them to the view.
         */
        public Configurator enableSwipe(boolean enable) { return this; }
        public Configurator swipeHorizontal(boolean horizontal) { return this; }
        public Configurator enableDoubletap(boolean enable) { return this; }
        public Configurator enableAnnotationRendering(boolean enable) { return this; }
        public Configurator enableAntialiasing(boolean enable) { return this; }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            onErrorListener = listener;
            return this;
        }

        public void load() {
            try {
                byte[] bytes = Files.readAllBytes(file.toPath());
                String text = new String(bytes, StandardCharsets.ISO_8859_1);
                if (!text.startsWith("%PDF")) throw new IOException("File not in PDF format or corrupted");
                Matcher m = Pattern.compile("/Type\\s*/Page[^s]").matcher(text);
                int pages = 0;
                while (m.find()) pages++;
                pageCount = Math.max(pages, 1);
                currentPage = Math.min(defaultPage, pageCount - 1);
                invalidate();
            } catch (IOException e) {
                if (onErrorListener != null) onErrorListener.onError(e);
            }
        }
    }
}
