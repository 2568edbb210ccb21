package unnamed

import java.util.HashMap

class HttpUtils {
    companion object {

        private const val HTTP_TAG = "HttpUtils"

        /**
         * Puts the version code (via add) and the channel code (via put) into one Params object,
         * then sends its whole string form as a single header named "param" rather than as
         * separate headers.
         */
        private fun buildHeaders(): Map<String, String> {
            val headers = HashMap<String, String>()
            val params = Params()
            params.add("vc", AppInfo.getVersionCode())
            params.put("channel_code", AppInfo.getChannelCode())
            headers["param"] = params.toString()
            return headers
        }

        /**
         * Starts from the same two base entries as buildHeaders, then adds each caller entry, so a
         * null or empty map gives the same "param" header as buildHeaders. Caller values travel
         * inside that header, not in the query or body.
         */
        private fun buildParams(params: Map<String, Any>?): Map<String, String> {
            val tsb = HashMap<String, String>()
            val paramsTmp = Params()
            paramsTmp.add("vc", AppInfo.getVersionCode())
            paramsTmp.put("channel_code", AppInfo.getChannelCode())
            if (params != null && params.isNotEmpty()) {
                for ((key, value) in params) {
                    // Concatenating with "" turns any value into its toString text, so for example
                    // the entry "page" to 2 is stored as "page" with the text "2".
                    paramsTmp.put(key, "" + value)
                }
            }
            tsb["param"] = paramsTmp.toString()
            return tsb
        }

        /**
         * Sets request type 1, an 8000 timeout and 2 retries, and puts the caller's params in the
         * "param" header; only postForm uses it.
         */
        private fun createPostOpt(params: Map<String, Any>?): RequestConfig {
            val opt = RequestConfig.Builder()
            opt.setTimeout(8000)
            opt.setRequestType(1)
            opt.setRetryCount(2)
            opt.setHeaders(buildParams(params))
            return opt.create()
        }

        /**
         * The params argument is ignored, so this config sets no headers at all, only type 1, the
         * 8000 timeout and 2 retries.
         */
        private fun createPostOptNoParams(params: Map<String, Any>?): RequestConfig {
            val opt = RequestConfig.Builder()
            opt.setTimeout(8000)
            opt.setRequestType(1)
            opt.setRetryCount(2)
            return opt.create()
        }

        /**
         * Request type 0 with only the base "param" header holding the version and channel codes.
         */
        private fun createTubeOptWithHeader(): RequestConfig {
            val opt = RequestConfig.Builder()
            opt.setTimeout(8000)
            opt.setRequestType(0)
            opt.setRetryCount(2)
            opt.setHeaders(buildHeaders())
            return opt.create()
        }

        /**
         * Request type 0 with the caller's params merged into the "param" header; most public
         * methods build their config here.
         */
        private fun createTubeOpt(params: Map<String, Any>?): RequestConfig {
            val opt = RequestConfig.Builder()
            opt.setTimeout(8000)
            opt.setRequestType(0)
            opt.setRetryCount(2)
            opt.setHeaders(buildParams(params))
            return opt.create()
        }

        /**
         * Same as createTubeOpt except that the retry count comes from the caller instead of the
         * fixed 2.
         */
        private fun createTubeOptWithCount(params: Map<String, Any>?, count: Int): RequestConfig {
            val opt = RequestConfig.Builder()
            opt.setTimeout(8000)
            opt.setRequestType(0)
            opt.setRetryCount(count)
            opt.setHeaders(buildParams(params))
            return opt.create()
        }

        /**
         * Request type 0 with no headers set.
         */
        private fun createTubeOptNoHeader(): RequestConfig {
            val opt = RequestConfig.Builder()
            opt.setTimeout(8000)
            opt.setRequestType(0)
            opt.setRetryCount(2)
            return opt.create()
        }

        fun get(url: String, responseCallback: JsonResultParser<*>?) {
            HttpClient3.getInstance().requestParsed(url, createTubeOptWithHeader(), responseCallback)
        }

        fun getWithParams(
            url: String,
            params: Map<String, Any>?,
            responseCallback: JsonResultParser<*>?
        ) {
            HttpClient3.getInstance().requestParsed(url, createTubeOpt(params), responseCallback)
        }

        fun getWithCount(
            url: String,
            params: Map<String, Any>?,
            responseCallback: JsonResultParser<*>?,
            count: Int
        ) {
            HttpClient3.getInstance().requestParsed(url, createTubeOptWithCount(params, count), responseCallback)
        }

        /**
         * The context argument is not read; the callback's own parser is passed on to
         * requestParsed.
         */
        fun request(context: android.content.Context, url: String, params: Map<String, Any>?, callback: JsonCallback<*>) {
            HttpClient3.getInstance().requestParsed(url, createTubeOpt(params), callback.parser())
        }

        fun getNoHeader(url: String?, responseCallback: JsonResultParser<*>?) {
            HttpClient3.getInstance().requestParsed(url, createTubeOptNoHeader(), responseCallback)
        }

        /**
         * Unlike the get variants, this hands the response to requestStream with an
         * InputStreamConverter instead of a JSON parser.
         */
        fun sendWithParams(
            url: String,
            params: Map<String, Any>?,
            responseCallback: InputStreamConverter<*>?
        ) {
            HttpClient3.getInstance().requestStream(url, createTubeOpt(params), responseCallback)
        }

        /**
         * Uses the same type 0, header-only config as get, but goes through request with a
         * ResponseCallback2.
         */
        fun post(url: String, responseCallback: ResponseCallback2<*>?) {
            HttpClient3.getInstance().request(url, createTubeOptWithHeader(), responseCallback)
        }

        fun postWithParams(
            url: String,
            params: Map<String, Any>?,
            responseCallback: ResponseCallback2<*>?
        ) {
            HttpClient3.getInstance().request(url, createTubeOpt(params), responseCallback)
        }

        fun postWithBody(
            url: String?,
            params: Map<String, Any>?,
            requestBody: RequestBody2?, responseCallback: ResponseCallback2<*>?
        ) {
            // This config sets only headers and body, so timeout, request type and retry count
            // stay at whatever defaults RequestConfig.Builder has. It is sent through post rather
            // than request.
            val request = RequestConfig.Builder().apply {
                setHeaders(buildParams(params))
                setBody(requestBody)
            }.create()
            HttpClient3.getInstance().post(url, request, responseCallback)
        }

        fun postForm(
            url: String?,
            params: Map<String, Any>,
            responseCallback: ResponseCallback2<*>?
        ) {
            HttpClient3.getInstance().post(url, createPostOpt(params), responseCallback)
        }

        fun postEmpty(
            url: String?,
            params: Map<String, Any>,
            responseCallback: ResponseCallback2<*>?
        ) {
            // The params argument is passed along but createPostOptNoParams discards it, so the
            // post carries no "param" header.
            HttpClient3.getInstance().post(url, createPostOptNoParams(params), responseCallback)
        }

        /**
         * Returns a Response2 from the request call instead of handing the result to a callback.
         */
        fun execute(url: String, params: Map<String, Any>?): Response2 {
            return HttpClient3.getInstance().request(url, createTubeOpt(params))
        }

        fun requestString(url: String, params: Map<String, Any>?): String {
            // Returns the result of fetchString, built with the same type 0 config and merged
            // "param" header as getWithParams.
            return HttpClient3.getInstance().fetchString(url, createTubeOpt(params))
        }

        fun requestStringNoHeader(url: String): String {
            // Like requestString, but with no caller params and no headers at all.
            return HttpClient3.getInstance().fetchString(url, createTubeOptNoHeader())
        }
    }
}
