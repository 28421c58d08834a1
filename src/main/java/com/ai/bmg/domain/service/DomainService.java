/*
 * Saves a whole Domain tree in one transaction and returns its generated id.
 */
package com.ai.bmg.domain.service;

import com.ai.bmg.domain.model.Domain;
import com.ai.bmg.domain.repository.DomainRepository;

import java.util.Date;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * DomainService类
 * 领域的保存
 */
@Service
@Transactional
public class DomainService {
    @Autowired
    private DomainRepository domainRepository;

    /**
     * 保存领域及其领域服务和扩展点
     * @param domain 领域
     * @return 领域ID
     */
    public Long saveDomain(Domain domain) {
        Date now = new Date();
        // Only a missing createDate is filled, so a re-save keeps the first creation time while
        // doneDate moves to now; on a first save both get the same instant.
        if (null == domain.getCreateDate()) {
            domain.setCreateDate(now);
        }
        domain.setDoneDate(now);
        return domainRepository.save(domain).getDomainId();
    }
}
