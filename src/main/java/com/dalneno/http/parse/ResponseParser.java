/*
 * Turns an OkHttp Response into a Response2. parseHeaders fills a Result with the code, message,
 * encryption type and Idf, and for a successful HTTP status parseBody reads the body in the way
 * that type selects. The decoded body is offered to each configured Interceptor in order, and it
 * is stored in response.body only if none claims it. A parser keeps its Result across calls, so
 * headers missing from a later response leave the earlier values in place.
 */
package com.dalneno.http.parse;

import android.text.TextUtils;

import okhttp3.Response;
import okhttp3.ResponseBody;

import com.dalneno.http.HttpManager;
import com.dalneno.http.crypto.Crypto;
import com.dalneno.http.core.Interceptor;
import com.dalneno.http.core.Response2;
import com.dalneno.http.core.request.EncryptedRequest;
import com.dalneno.http.result.Result;
import com.dalneno.http.util.Params;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.util.CharArrayBuffer;

public class ResponseParser {
    public static final String RESULT_CODE_EX = "Rc";
    public static final String RESULT_MESSAGE_EX = "Rm";
    public static final String BODY_ENCRYPT_TYPE_EX = "Bet";
    public static final String RESULT_CODE = "ResultCode";
    public static final String RESULT_MESSAGE = "ResultMessage";
    public static final String BODY_ENCRYPT_TYPE = "BodyEncryptType";
    public static final String RESULT_IDF = "Idf";
    /**
     * Used for URL-decoding the message and for reading text bodies.
     */
    private String charset = "UTF-8";
    private Result result = new Result();
    private String encryptKey;

    public ResponseParser(String encryptKey) {
        this(encryptKey, "UTF-8");
    }

    public ResponseParser(String encryptKey, String charset) {
        this.encryptKey = Params.normalize(encryptKey);
        this.charset = charset;
    }

    public ResponseParser() {
        this("");
    }

    public <T> Response2<T> parse(String url, Response rep) throws IOException {
        parseHeaders(rep);
        Response2<T> response = new Response2<>();
        response.code = result.getCode();
        response.message = result.getMessage();
        response.idf = result.getIdf();
        // Body reading is skipped for statuses outside 200 to 299, so such responses carry only
        // header values.
        if (rep.isSuccessful()) {
            parseBody(rep, result.getEncryptType());

            boolean handled = false;
            List<Interceptor> callbacks = HttpManager.getInstance().getCallbacks();
            if (callbacks != null && callbacks.size() > 0) {
                // The first interceptor that returns true stops the loop and keeps the body out of
                // response.body.
                for (Interceptor callback : callbacks) {
                    if (callback.intercept(response, result.getBody(), Params.extractKey(url), url)) {
                        handled = true;
                        break;
                    }
                }
            }
            if (!handled) {
                response.body = result.getBody();
            }
        }

        return response;
    }

    private void parseBody(Response rep, int bodyEncryptType) throws IOException {
        String body;
        // Type 0 reads the body as a plain string, and 1 adds gzip detection. Type 2 also passes
        // the text through Crypto.decode and Crypto.decrypt, and 5 decrypts the raw bytes with
        // EncryptedRequest.KEY. Any other value leaves the Result body untouched, and a decryption
        // failure sets the body to null.
        switch (bodyEncryptType) {
            case 0:
                body = rep.body().string();
                result.setBody(body);
                break;

            case 1:
                body = readResponse(rep.body());
                result.setBody(body);
                break;

            case 2:
                String temp = readResponse(rep.body());
                // Empty text skips decryption and is stored as it is.
                if (TextUtils.isEmpty(temp)) {
                    result.setBody(temp);
                } else {
                    try {
                        byte[] src = Crypto.decode(temp);
                        src = Crypto.decrypt(src);
                        // Built with the platform default charset, not the charset field.
                        body = new String(src);
                        result.setBody(body);
                    } catch (Exception e) {
                        result.setBody(null);
                        e.printStackTrace();
                    }
                }
                break;

            case 5:
                try {
                    body = new String(Crypto.decryptWithKey(EncryptedRequest.KEY, rep.body().bytes()), charset);
                    result.setBody(body);
                } catch (Exception e) {
                    result.setBody(null);
                    e.printStackTrace();
                }

                break;

            default:
                break;
        }
    }

    /**
     * Reads a little-endian 16-bit value. Gzip's first bytes 0x1f 0x8b give 0x8b1f, the value of
     * GZIP_MAGIC.
     */
    private static int readShort(byte[] bt, int off) {
        return (bt[off] & 0xFF) | ((bt[off + 1] & 0xFF) << 8);
    }

    private String readResponse(ResponseBody entity) throws IOException {
        InputStream in = null;
        InputStream is = null;
        BufferedInputStream bf = null;
        String body = "";
        try {
            in = entity.byteStream();
            bf = new BufferedInputStream(in);
            // Marking two bytes and resetting after the peek lets the chosen stream start from the
            // first byte.
            bf.mark(2);
            byte[] head = new byte[2];//2byte
            int bytesRead = bf.read(head);
            bf.reset();
            int headerCode = readShort(head, 0);
            // An empty stream returns -1 and leaves head zeroed, so it takes the plain path.
            if (bytesRead != -1 && headerCode == GZIPInputStream.GZIP_MAGIC) {
                is = new GZIPInputStream(bf);
            } else {
                is = bf;
            }

            body = readBody(entity, is, charset);
        } catch (UnsupportedEncodingException e) {
            // InputStreamReader rejects an unknown charset name before reading anything, so the
            // retry with ISO-8859-1 still sees the whole stream.
            body = readBody(entity, is, "ISO-8859-1");
            e.printStackTrace();

        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();

        } finally {
            if (is != null) {
                is.close();
            }

            if (bf != null) {
                bf.close();
            }

        }

        return body;
    }

    private static String readBody(ResponseBody entity, InputStream instream, String encoding) throws IOException {
        if (entity == null) throw new IllegalArgumentException("HTTP entity may not be null");
        if (instream == null) {
            return "";
        }
        String charset = encoding;

        // Sizes beyond int range are refused, and -1 (unknown length) becomes a starting capacity
        // of 4096 chars.
        if (entity.contentLength() > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
        }
        int i = (int) entity.contentLength();
        if (i < 0) {
            i = 4096;
        }
        Reader reader = new InputStreamReader(instream, charset);
        CharArrayBuffer buffer = new CharArrayBuffer(i);
        try {
            char[] tmp = new char[1024];
            int l;
            // Reads in 1024-char chunks; an I/O error mid-read is passed to the caller.
            while ((l = reader.read(tmp)) != -1) {
                buffer.append(tmp, 0, l);
            }

        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        } finally {
            reader.close();
        }

        return buffer.toString();
    }

    /**
     * Each value is looked up under its long header name first and its short one second, while Idf
     * has only one name. Absent headers leave the matching Result field unchanged.
     */
    private void parseHeaders(Response rep) {
        String code = rep.header(RESULT_CODE);
        if (TextUtils.isEmpty(code)) {
            code = rep.header(RESULT_CODE_EX);
        }
        if (!TextUtils.isEmpty(code)) {
            result.setCode(Params.parseInt(code));
        }

        String msg = rep.header(RESULT_MESSAGE);
        if (TextUtils.isEmpty(msg)) {
            msg = rep.header(RESULT_MESSAGE_EX);
        }
        if (!TextUtils.isEmpty(msg)) {
            try {
                // The message is URL-decoded, so "a%20b" becomes "a b". An unsupported charset
                // keeps the raw text.
                msg = URLDecoder.decode(msg, charset);
                result.setMessage(msg);
            } catch (UnsupportedEncodingException e) {
                result.setMessage(msg);
                e.printStackTrace();
            }

        }

        String type = rep.header(BODY_ENCRYPT_TYPE);
        if (TextUtils.isEmpty(type)) {
            type = rep.header(BODY_ENCRYPT_TYPE_EX);
        }
        if (!TextUtils.isEmpty(type)) {
            result.setEncryptType(Params.parseInt(type));
        }

        String sign = rep.header(RESULT_IDF);
        if (!TextUtils.isEmpty(sign)) {
            result.setIdf(sign);
        }
    }
}
