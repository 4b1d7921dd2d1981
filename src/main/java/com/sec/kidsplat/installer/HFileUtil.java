/*
 * Tracks one APK file, named after a package, in the app's internal files directory. prepare must
 * run first: it makes sure the files directory exists, resolves the file path and marks the object
 * prepared. Until then delete and exists return false, length returns 0, and getFile and
 * getAbsolutePath return null. release clears the context and the file; a released object must not
 * be prepared again, because prepare reads the context.
 */
package com.sec.kidsplat.installer;

import android.content.Context;

import java.io.File;

public class HFileUtil
{
	private boolean _bPrepared = false;
	
	private Context _Context;
	
	private File _File;
	private String _FileName;
	private String _AbsolutePath;
	
	public HFileUtil(Context context, String applicationPkgName)
	{
		_Context = context;
		// Example: package "com.example.app" gives the file name "com.example.app.apk"; nothing on
		// disk is touched here.
		_FileName = applicationPkgName + ".apk";
	}
	
	/**
	 * Returns true if the directory already exists or if mkdirs created it.
	 */
	private boolean createDir(String filePath)
	{
		boolean bDirExist = false;
		
		File dirFile = new File(filePath);
		
		if(dirFile.exists())
		{
			bDirExist = true;
		}
		else
		{
			bDirExist = dirFile.mkdirs();
		}
		
		return bDirExist;
	}
	
	private File createInternalStorageFile(String fileName)
	{
		// getFileStreamPath resolves the name inside the app's files directory without creating
		// the file.
		String mAbsolutePath = _Context.getFileStreamPath(fileName).getAbsolutePath();
		return new File(mAbsolutePath);
	}

        public boolean delete()
        {
                if(true == _bPrepared)
                {
                        return _File.delete();
                }
                else
                {
                        return false;
                }
        }
        
        public boolean exists()
        {
                if(true == _bPrepared)
                {
                        return _File.exists();
                }
                else
                {
                        return false;
                }
        }
        
        public String getAbsolutePath()
        {
              return _AbsolutePath;
        }
        
        public File getFile()
        {
                return _File;       
        }
        
    public String getFileName()
    {
        return _FileName;
    }


	public long length()
	{
		if(true == _bPrepared)
		{
			return _File.length();
		}
		else
		{
			return 0;
		}
	}
	
    public void makeFileReadable() 
    {
        try
        {
            // The false second argument makes the file readable by everyone, not only the owner.
            // Before prepare the file is null, and the resulting exception is caught and printed.
            _File.setReadable(true, false);
        } catch (Exception e) { 
            e.printStackTrace();
        } 
    }
	
    /**
     * Returns true at once if the object is already prepared, without doing the work again.
     */
    public boolean prepare()
    {
        boolean bResult = true;
        
		if(false == _bPrepared)
		{	
			String mPath = null;
			
			if(null != _Context.getFilesDir())
			{
				mPath = _Context.getFilesDir().getAbsolutePath();
				createDir(mPath);
			}   
			
			_File = createInternalStorageFile(_FileName);
			
		        if(null == _File)
			{
			    bResult = false;
			}
                       	else
			{
			    _AbsolutePath = _File.getAbsolutePath();
				_bPrepared = true;
			}
    	}
		
		return bResult;
    }
	
	public void release()
	{
		_Context = null;
		_File = null;
		
		_bPrepared = false;
	}
}
