/*
 * Pairs a BaseNotice with its ClientNotice in one mutable holder, so NoticeViewDao can handle the
 * two records as a single BaseDao entity. Neither the constructor nor the setters check for null.
 */
package com.iflytek.blc.push.dao;

import com.iflytek.blc.push.entity.BaseNotice;
import com.iflytek.blc.push.entity.ClientNotice;

public class NoticeView {
    
    private BaseNotice baseNotice;
    private ClientNotice clientNotice;
    
    public NoticeView() {
        
    }
    
    public NoticeView(BaseNotice baseNotice, ClientNotice clientNotice) {
        super();
        this.baseNotice = baseNotice;
        this.clientNotice = clientNotice;
    }
    
    public BaseNotice getBaseNotice() {
        return baseNotice;
    }
    
    public ClientNotice getClientNotice() {
        return clientNotice;
    }
    
    public void setBaseNotice(BaseNotice baseNotice) {
        this.baseNotice = baseNotice;
    }
    
    public void setClientNotice(ClientNotice clientNotice) {
        this.clientNotice = clientNotice;
    }
}
