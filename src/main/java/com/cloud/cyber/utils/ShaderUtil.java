/*
 * Helpers for an OpenGL ES 2.0 context. Shader source is read as text from assets or raw
 * resources, loadShader compiles one stage, and createProgram compiles both stages and links them
 * into a program. Compile and link failures are logged under ES20_ERROR and reported as a return
 * value of 0. checkGlError throws instead. All GLES20 calls here need a current GL context on the
 * calling thread.
 */
package com.cloud.cyber.utils;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ShaderUtil {
    public  static void checkGlError(String op) {
        int error;
        // glGetError returns 0 when no error is pending. The first pending error is logged and
        // thrown as a RuntimeException, so the loop body runs at most once.
        while ((error = GLES20.glGetError()) != 0) {
            Log.e("ES20_ERROR", op + ": glError " + error);
            throw new RuntimeException(op + ": glError " + error);
        }
    }
    // 加载顶点Shader与片元Shader
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource); //加载顶点Shader
        if (vertexShader == 0) {
            return 0;
        }
        int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource); //加载片元Shader
        // The vertex shader already exists at this point, so it is deleted before returning 0.
        if (pixelShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader); //向程序中加入顶点着色器
            checkGlError("glAttachShader");
            GLES20.glAttachShader(program, pixelShader); //向程序中加入片元着色器
            checkGlError("glAttachShader");
            GLES20.glLinkProgram(program); //链接program
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            if (linkStatus[0] != GLES20.GL_TRUE) {
                Log.e("ES20_ERROR", "Could not link program: ");
                Log.e("ES20_ERROR", GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        // GL lets a shader be deleted while it is still attached: it is only flagged, and freed
        // when the program goes away. These deletions run whether linking succeeded, failed, or
        // glCreateProgram returned 0.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(pixelShader);
        return program;
    }
    /**加载shader*/

    public static String loadFromAssetsFile(String fname, Resources r)
    {
        String result=null;
        try
        {
            InputStream in=r.getAssets().open(fname);
            int ch=0;
            ByteArrayOutputStream baos =new ByteArrayOutputStream();
            // Copies the asset into memory one byte at a time. It is then decoded as UTF-8 and CR
            // LF line ends become LF. Any exception leaves result null, and null is what the
            // caller receives.
            while((ch=in.read())!=-1)
            {
                baos.write(ch);
            }
            byte[] buff=baos.toByteArray();
            baos.close();
            in.close();
            result=new String(buff,"UTF-8");
            result=result.replaceAll("\\r\\n","\n");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }


    /**加载制定shader的方法*/
    public static int loadShader
            (
                    int shaderType, //shader的类型  GLES20.GL_VERTEX_SHADER   GLES20.GL_FRAGMENT_SHADER
                    String source   //shader的脚本字符串
            )
    {
        //创建一个新shader
        int shader = GLES20.glCreateShader(shaderType);
        //若创建成功则加载shader
        if (shader != 0)
        {
            //加载shader的源代码
            GLES20.glShaderSource(shader, source);
            //编译shader
            GLES20.glCompileShader(shader);
            //存放shader编译状态的数组
            int[] compiled = new int[1];
            //获取Shader的编译情况
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0)
            {//若编译失败则显示错误日志并删除此shader
                Log.e("ES20_ERROR", "Could not compile shader " + shaderType + ":");
                Log.e("ES20_ERROR", GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        // Returns 0 when either creation or compilation failed. createProgram checks for this to
        // stop early.
        return shader;
    }

    public static String readRawTxt(Context context, int rawId){
        InputStream inputStream = context.getResources().openRawResource(rawId);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuffer sb = new StringBuffer();
        String line;
        try {
            // readLine strips each terminator, so LF and CR LF both come back as a single "\n",
            // added after every line including the last. The reader uses the platform default
            // charset. On an IOException the text read so far is returned.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
