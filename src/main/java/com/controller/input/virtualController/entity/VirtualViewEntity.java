/*
 * Describes one virtual controller key as plain public fields: id, layout, key data (view type and
 * cmd), combine-key children and a real-layout entity. VirtualEntityManager copies these objects
 * by converting them to JSON with Gson and back.
 */
package com.controller.input.virtualController.entity;

import com.draletro.play.binding.input.virtualController.entity.CombineKeyEntity;
import com.draletro.play.binding.input.virtualController.entity.RealLayoutEntity;
import com.draletro.play.binding.input.virtualController.entity.VirtualKeyDataEntity;
import com.draletro.play.binding.input.virtualController.entity.VirtualLayoutEntity;
import androidx.annotation.NonNull;

import java.util.List;

/*
 * @description: Virtual Controller JsonObject Entity
 */
public class VirtualViewEntity implements Cloneable {
    public int id;

    public VirtualLayoutEntity keyLayout;

    /*
     * viewType cmd
     */
    public VirtualKeyDataEntity keyData;

    public List<CombineKeyEntity> childKeyData;

    public RealLayoutEntity keyRealLayout;



    /**
     * Object.clone copies field references only, so the copy shares keyLayout, keyData,
     * childKeyData and keyRealLayout with the original; VirtualEntityManager.deepClone gives an
     * independent copy.
     */
    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return "VirtualViewEntity{" +
                "id=" + id +
                ", keyLayout=" + keyLayout +
                ", keyData=" + keyData +
                ", childKeyData=" + childKeyData +
                ", keyRealLayout=" + keyRealLayout +
                '}';
    }
}
