/*
 * Starts the Spring Boot application and widens component, repository and entity scanning to all
 * of com.ai.bmg, so every module's services, repositories and entities share one context.
 */
package com.ai.bmg.bmgwebboot;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.context.annotation.Bean;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

/**
 * BmgWebBootApplication类
 * BMG的REST服务启动类,扫描com.ai.bmg下各模块的服务、仓库和实体
 */
@SpringBootApplication(scanBasePackages = "com.ai.bmg")
@EnableJpaRepositories(basePackages = "com.ai.bmg")
@EntityScan(basePackages = "com.ai.bmg")
public class BmgWebBootApplication {

    public static void main(String[] args) {
        SpringApplication.run(BmgWebBootApplication.class, args);
    }

    /**
     * 是否把数据同步到Redis上
     * @param syncToRedis 配置项bmg.sync-to-redis,默认true
     * @return 是否同步
     */
    @Bean
    public boolean isSyncToRedis(@Value("${bmg.sync-to-redis:true}") boolean syncToRedis) {
        // The value is published as a boolean bean named after the method, isSyncToRedis.
        return syncToRedis;
    }
}
