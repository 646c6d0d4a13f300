/*
 * Starts one upload of a byte array or a file and leaves the outcome to UploadCompletion. upload
 * fills a FileHandler with the key, the token, the config params and a CRC32 of the content. It
 * fills FileData with the name, content, url and handler. It then asks env.hostProvider for an up
 * host and calls client.upload with a capped progress listener and an UploadCompletion that holds
 * what a retry needs. uploadFile passes null data.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public final class FileUploader {

    public static void upload(final byte[] data, final File file, final String key, final UploadToken upToken,
                              final UploadCompleteListener listener, final UploadConfig config,
                              final UploadClient client, final UploadEnv env) {
        FileData fileData = new FileData();
        FileHandler fileHandler = new FileHandler();
        // key is sent only when it is non-null; fileName falls back to "?", and a given file's own
        // name always replaces it.
        if (key != null) {
            fileHandler.putParam("key", key);
            fileData.fileName = key;
        } else {
            fileData.fileName = "?";
        }
        if (file != null) {
            fileData.fileName = file.getName();
        }

        fileHandler.putParam("token", upToken.token);

        // 未传入配置时使用默认配置
        final UploadConfig uploadConfig = config != null ? config : UploadConfig.defaultConfig();
        fileHandler.putParams(uploadConfig.params);

        // The CRC comes from the file when one is given, else from data; an IOException while
        // reading leaves crc at 0, and that 0 is still sent.
        long crc = 0;
        if (file != null) {
            try {
                crc = CrcUtils.crc32(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            crc = CrcUtils.crc32(data);
        }
        fileHandler.putParam("crc32", "" + crc);

        // progress
        ProgressListener progress = new ProgressListener() {
            @Override
            public void onProgress(long uploadBytes, long totalBytes) {
                // Capped at 0.95 so that only a success callback reports 1.0; e.g. 990 of 1000
                // bytes gives 0.99, which is reported as 0.95.
                double percent = (double) uploadBytes / totalBytes;
                if (percent > 0.95) {
                    percent = 0.95;
                }
                uploadConfig.progressHandler.update(key, percent);
            }
        };
        fileData.data = data;
        fileData.file = file;

        String url = uploadConfig.url;
        fileData.url = url;
        fileData.handler = fileHandler;

        String upHost = env.hostProvider.getUpHost(upToken.token, env.zone, null);
        String log = "upload use up host " + upHost;
        client.upload(upHost, fileData, upToken, progress, new UploadCompletion(uploadConfig, listener, key, env, upToken, upHost, client, fileData, progress),
                uploadConfig.retryCount);
    }

    public static void uploadFile(UploadClient client, UploadEnv uploadBase, File file, String key, UploadToken upToken,
                                  UploadCompleteListener listener, UploadConfig config) {
        upload(null, file, key, upToken, listener, config, client, uploadBase);
    }
}
