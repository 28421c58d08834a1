package com.ai.bmg.domain.repository;

import com.ai.bmg.domain.model.Domain;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * DomainRepository接口
 * 领域的仓库
 */
public interface DomainRepository extends JpaRepository<Domain, Long> {
}
