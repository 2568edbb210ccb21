/*
 * Checks whether a download can be stored. A directory counts as writable when a probe file can be
 * created in it, and there is room when free space on external storage exceeds the requested byte
 * count; hasSpaceFor checks space only after writability passes.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;

public class StorageUtils {

    /**
     * 存储空间是否足够
     * @param dwTotalSize 需要的大小
     * @param CachePath  存储的位置，如果是 null，默认是 sd卡
     */
    public static boolean hasSpaceFor(long dwTotalSize, String CachePath) {
        // The free-space check always measures external storage, whatever CachePath names.
        boolean bCanWrite = StorageUtils.isWritable(CachePath);
        if (bCanWrite) {
            // 可以写入的话，判断空间是否充足
            return StorageUtils.hasFreeSpace(dwTotalSize);
        }
        return false;
    }

    /**
     * 判断给定文件路径以及sdcard是否可写
     * 传入 null 默认为 sd 卡
     * @return  true（可写）   false（不可写）
     */
    public static boolean isWritable(String filePath){
        // Null selects a default directory under external storage, created if absent; the result
        // of mkdirs is not checked, so the probe below decides.
        if(filePath==null){
            filePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "/sampleapp/downloader";
            File sFile=new File(filePath);
            if(!sFile.exists()){
            	sFile.mkdirs();
            }
        }
    	
        File sdfile;
        
        boolean sdWrite = false;
        File probeFile = new File( filePath+"/sdtemp.txt");
        // An existing probe file skips creation and counts as writable, while createNewFile
        // returning false or throwing marks the path unwritable.
        if(!probeFile.exists())
        {
        	try {
				if(!probeFile.createNewFile())
					probeFile = null;
			} catch (IOException e) {
				probeFile = null;
			}
        }
        sdfile = probeFile;
        if (sdfile!=null) 
        {
        	sdWrite = true;
        	sdfile.delete();
        }
        return sdWrite;
    }
    /**
     * 判断本地硬盘存储空间是否够用
     * @param checkSize 判断单位B  1024*1024=1M
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static boolean hasFreeSpace(long checkSize){
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);  // 判断sdcard是否存在
        if(!sdCardExist){
            return false;
        }

        File sdcardDir = Environment.getExternalStorageDirectory();// 得到sdcard的目录作为一个文件对象
        StatFs sf = new StatFs(sdcardDir.getPath());
        long blockSize;
        long availCount;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = sf.getBlockSizeLong();
            availCount = sf.getAvailableBlocksLong();
        } else {
            blockSize = sf.getBlockSize();
            availCount = sf.getAvailableBlocks();
        }
        // Despite its name, this value is free bytes: 256 available blocks of 4096 bytes give
        // 1,048,576.
        long blockCount = availCount * blockSize;

        // The test is strict, so asking for exactly 1,048,576 bytes in that case returns false.
        if(blockCount>checkSize){
            return true;
        }else{
            return false;
        }
    }
}
