/*
 * Builds a VolleyMultipartRequest that is never sent and checks its body. The body must hold the
 * text part from getParams, the admin_id and appid parts taken from the signed-in session and app,
 * and the file bytes unchanged, each part framed by the boundary named in the content type and the
 * whole closed by the final boundary.
 */
package com.zaltalio.onlinegamesubadminwithdraw.utils;

import static org.junit.Assert.assertTrue;

import com.android.volley.Request;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VolleyMultipartRequestTest {

    @Test
    public void bodyHoldsTheTextPartsTheSessionsIdsAndTheFileBytesUnchanged() throws Exception {
        // The session's id "7" is what the admin_id part is expected to carry.
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("7", "Asha Verma", "9000000007");
        // Bytes 0 to 255 cover every byte value, so any re-encoding of the file part would break
        // the comparison.
        final byte[] photo = new byte[256];
        for (int i = 0; i < photo.length; i++) {
            photo[i] = (byte) i;
        }
        VolleyMultipartRequest request = new VolleyMultipartRequest(RuntimeEnvironment.getApplication(), Request.Method.POST, "https://panel.example/", null, null) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_reason", "Paid \u20B9 490");
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> files = new HashMap<>();
                files.put("photo1", new DataPart("photo1-1.jpg", photo));
                return files;
            }
        };

        // The boundary is whatever follows the fixed prefix of the content type, so the checks
        // below do not depend on how it is generated.
        String boundary = request.getBodyContentType().substring("multipart/form-data;boundary=".length());
        // One char a byte, so that the file's bytes can be compared as they are.
        String body = new String(request.getBody(), StandardCharsets.ISO_8859_1);
        String part = "--" + boundary + "\r\nContent-Disposition: form-data; name=";
        // The rupee sign is three UTF-8 bytes, which read as three ISO-8859-1 chars, matching how
        // the body string was decoded.
        String reason = new String("Paid \u20B9 490".getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
        assertTrue(body.contains(part + "\"user_reason\"\r\n\r\n" + reason + "\r\n"));
        assertTrue(body.contains(part + "\"admin_id\"\r\n\r\n7\r\n"));
        assertTrue(body.contains(part + "\"appid\"\r\n\r\ncom.zaltalio.onlinegamesubadminwithdraw\r\n"));
        // A file part carries its filename and an octet-stream content type ahead of the raw
        // bytes.
        assertTrue(body.contains(part + "\"photo1\"; filename=\"photo1-1.jpg\"\r\nContent-Type: application/octet-stream\r\n\r\n"
                + new String(photo, StandardCharsets.ISO_8859_1) + "\r\n"));
        assertTrue(body.endsWith("\r\n--" + boundary + "--\r\n"));
    }
}
