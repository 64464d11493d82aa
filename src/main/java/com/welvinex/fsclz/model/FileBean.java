/*
 * One entry of the monitoring tree. Each field carries an annotation through which the tree list
 * takes the node's id, parent id, label, device, channel and online status.
 */
package com.welvinex.fsclz.model;

import com.zhy.tree.bean.TreeNodeChnnelID;
import com.zhy.tree.bean.TreeNodeDeviceID;
import com.zhy.tree.bean.TreeNodeId;
import com.zhy.tree.bean.TreeNodeLabel;
import com.zhy.tree.bean.TreeNodePid;
import com.zhy.tree.bean.TreeNodeStatus;

/**
 * 监控树的一项（组织、设备或通道），字段由注解交给树形列表
 */
public class FileBean {

    @TreeNodeId
    private String id;
    @TreeNodePid
    private String pid;
    @TreeNodeLabel
    private String label;
    /**
     * 摄像机ID（通道项才有）
     */
    @TreeNodeDeviceID
    private String deviceId;
    /**
     * 通道号
     */
    @TreeNodeChnnelID
    private String channelId;
    /**
     * 在线状态："1" 在线，"2" 离线
     */
    @TreeNodeStatus
    private String status;

    /**
     * All six values are set here. Only status can change later, through setStatus, so an entry's
     * online state can be updated in place.
     */
    public FileBean(String id, String pid, String label, String deviceId, String channelId, String status) {
        this.id = id;
        this.pid = pid;
        this.label = label;
        this.deviceId = deviceId;
        this.channelId = channelId;
        this.status = status;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
