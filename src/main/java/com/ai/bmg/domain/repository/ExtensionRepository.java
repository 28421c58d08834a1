package com.ai.bmg.domain.repository;

import com.ai.bmg.domain.model.Extension;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * ExtensionRepository接口
 * 扩展点的仓库
 */
public interface ExtensionRepository extends JpaRepository<Extension, Long> {
}
