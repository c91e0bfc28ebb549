/*
 * Stand-in for the Java 3D VRML97 loader, which no registry serves: it checks the VRML header
 * and returns a scene with an empty group. It draws nothing of the file.
 */
package com.sun.j3d.loaders.vrml97;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

import javax.media.j3d.BranchGroup;

import com.sun.j3d.loaders.IncorrectFormatException;
import com.sun.j3d.loaders.LoaderBase;
import com.sun.j3d.loaders.ParsingErrorException;
import com.sun.j3d.loaders.Scene;
import com.sun.j3d.loaders.SceneBase;

public class VrmlLoader extends LoaderBase
{
    public Scene load(Reader reader) throws FileNotFoundException
    {
        String strHeader;
        try
        {
            strHeader = new BufferedReader(reader).readLine();
        }
        catch (IOException e)
        {
            throw new ParsingErrorException(e.toString());
        }
        if (strHeader == null || !strHeader.startsWith("#VRML"))
            throw new IncorrectFormatException("Not a VRML file: no #VRML header");
        // Unlike the real loader, which builds nodes from the file, this scene holds no named
        // objects, lights, viewpoints or behaviors, and only the first line was read.
        SceneBase scene = new SceneBase();
        scene.setSceneGroup(new BranchGroup());
        return scene;
    }

    public Scene load(String strFile) throws FileNotFoundException
    {
        return load(new FileReader(strFile));
    }

    public Scene load(URL url) throws FileNotFoundException
    {
        try
        {
            return load(new InputStreamReader(url.openStream()));
        }
        catch (IOException e)
        {
            throw new FileNotFoundException(e.toString());
        }
    }
}
